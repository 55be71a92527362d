/*
 * Holds one coupon as text fields read through getters. It is Serializable, so a whole coupon can
 * be passed between screens.
 */
package com.quavedex.mutual.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponsBean implements Serializable {

    private String id;
    private String name;
    /**
     * 面额（数字字符串）
     */
    private String amount;
    /**
     * 满多少元可用
     */
    private String orderAmountLimit;
    /**
     * 使用限制说明，例如 "限替我飞订单"
     */
    private String orderLimit;
    /**
     * Validity start and end are plain strings, and the class does no date parsing or ordering
     * check between them.
     */
    private String startTime;
    private String endTime;
    /**
     * 状态文字，例如 "已使用"
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderAmountLimit() {
        return orderAmountLimit;
    }

    public String getOrderLimit() {
        return orderLimit;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }
}
