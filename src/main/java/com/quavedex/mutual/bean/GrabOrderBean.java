/*
 * Holds one order offered for grabbing as a serializable value object, with payer details nested
 * in PayInfo. Each field is private and has a plain setter and getter that store or return it
 * unchanged, with no checks, conversions or derived values. Money is kept as double, times and
 * labels as raw strings, and status and orderType as bare int codes.
 */
package com.quavedex.mutual.bean;

import java.io.Serializable;

public class GrabOrderBean implements Serializable{

    /**
     * amount : 47
     * runeLevel : 5
     * revenue : 4.23000001907349
     * orderId : 1
     * payTime : 2017-03-27 14:27:30
     * serverType : 鸟岛
     * time : 18:00 ~ 20:00
     * title : 急速升级
     * status : 0
     * orderType : 2
     */

    private double amount;
    /**
     * An int here, while OrderDetailBean keeps runeLevel as a String, so copying between the two
     * beans needs an explicit conversion.
     */
    private int runeLevel;
    /**
     * A double, so a decimal value is held as the nearest binary fraction; format it before
     * showing or comparing amounts.
     */
    private double revenue;
    private int orderId;
    private String payTime;
    private String serverType;
    private String time;
    private String title;
    /**
     * Null until setPayInfo is called, since no constructor creates it; callers of getPayInfo must
     * check for null.
     */
    private PayInfo payInfo;
    private int status;
    private int orderType;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setRuneLevel(int runeLevel) {
        this.runeLevel = runeLevel;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getAmount() {
        return amount;
    }

    public int getRuneLevel() {
        return runeLevel;
    }

    public double getRevenue() {
        return revenue;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getServerType() {
        return serverType;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public int getStatus() {
        return status;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Non-static inner class: creating one needs an enclosing bean, as in bean.new PayInfo(), and
     * serializing it also writes that enclosing GrabOrderBean through the hidden outer reference.
     */
    public class PayInfo implements Serializable {
        /**
         * sex : 女
         * avatar :
         * payId : 10
         */



        private String nickName;
        private String sex;
        private String avatar;

        private String payId;

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPayId() {
            return payId;
        }

        public void setPayId(String payId) {
            this.payId = payId;
        }
    }
}
