/*
 * Collects order status codes as constants: int main-status codes compared with == against
 * OrderDetailBean.getStatusMain, and String sub-status codes compared with equals against
 * getStatusSub.
 */
package com.quavedex.mutual.bean;

/**
 * 订单状态
 */

public class OrderStatus {


    public static final int WAIT_PAY = 0; //待支付
    public static final int CLOSE = 999; //已关闭
    /**
     * WAIT_PAY1 and TIME_CLOSE both equal 50, so a switch cannot list both as case labels.
     */
    public static final int WAIT_PAY1 = 50; //待支付
    public static final int MATCH = 110; //匹配中
    public static final int SERVICE = 130; //服务中
    public static final int CANCLE = 7; //订单取消
    public static final int COMPLETE = 190; //交易完成
    public static final int WAIT_START = 120; //等待开始
    public static final int WAIT_ACCEPTANCE = 140; //等待验收
    public static final int TIME_CLOSE = 50; //打款失败


    public static final String REFOUNT = "1000"; //申请退款
    public static final String REFUND_REFUSE = "100100"; //拒绝退款
    public static final String REFUND_MEDIATE = "100200"; //申请平台介入

    public static final String CANCLE_CLOSE = "900100"; //取消订单-订单关闭
    public static final String CANCLE_NO_PAY = "900200"; //取消订单-未支付
    public static final String CANCLE_PAY = "900300"; //取消订单-已支付


}
