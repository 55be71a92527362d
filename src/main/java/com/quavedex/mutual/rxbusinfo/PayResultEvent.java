/*
 * Carries a pay outcome code and a message from the result screen to listeners on the "PayResult"
 * topic. Its fields are public and can be changed.
 */
package com.quavedex.mutual.rxbusinfo;

/**
 * RxBus "PayResult" 的支付结果
 */
public class PayResultEvent {

    /**
     * 0 为支付成功，其他为失败或取消
     */
    public int isSucc;
    /**
     * 提示给用户的文字
     */
    public String msg;

    public PayResultEvent(int isSucc, String msg) {
        this.isSucc = isSucc;
        this.msg = msg;
    }
}
