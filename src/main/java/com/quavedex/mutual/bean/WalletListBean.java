/*
 * Holds one wallet entry for the detail list.
 */
package com.quavedex.mutual.bean;

/**
 * 钱包明细，amount 为负数表示支出
 */
public class WalletListBean {

    private String content;
    private String createTime;
    /**
     * The sign carries the direction: -12.5 is 12.5 spent and 12.5 is 12.5 received.
     */
    private double amount;
    private String remark;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }
}
