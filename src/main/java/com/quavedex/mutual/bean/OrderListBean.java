/*
 * Holds one order row for the order list and record screens, read only through getters.
 * statusMain, statusSub and statusSubResult describe progress, evaluate marks whether the order
 * was reviewed, and storeId separates store orders from others.
 */
package com.quavedex.mutual.bean;

/**
 * 订单列表项（我的订单 / 接单记录）
 */
public class OrderListBean {

    private String orderId;
    /**
     * "1" 替我飞，"2" 带我飞
     */
    private String orderType;
    /**
     * 门店订单的门店ID，非门店订单为 ""
     */
    private String storeId;
    private String payId;
    private String sellerId;
    /**
     * 对方昵称
     */
    private String otherNickName;
    private String title;
    private String description;
    private String create_time;
    /**
     * Amount is a double, so sums can pick up binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double amount;
    private String payType;
    /**
     * 主状态，见 OrderStatus
     */
    private int statusMain;
    /**
     * Sub-status and its result are strings kept separate from the int main status, and the class
     * does not tie them together.
     */
    private String statusSub;
    private String statusSubResult;
    private String expectFinshTime;
    private String finishTime;
    /**
     * 是否已评价
     */
    private boolean evaluate;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getPayId() {
        return payId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getOtherNickName() {
        return otherNickName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreate_time() {
        return create_time;
    }

    public double getAmount() {
        return amount;
    }

    public String getPayType() {
        return payType;
    }

    public int getStatusMain() {
        return statusMain;
    }

    public String getStatusSub() {
        return statusSub;
    }

    public String getStatusSubResult() {
        return statusSubResult;
    }

    public String getExpectFinshTime() {
        return expectFinshTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public boolean isEvaluate() {
        return evaluate;
    }
}
