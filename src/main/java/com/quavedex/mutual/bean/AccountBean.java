/*
 * Holds one withdrawal account as three strings behind plain accessors; being Serializable, it can
 * be passed whole in an Intent extra or Bundle.
 */
package com.quavedex.mutual.bean;

import java.io.Serializable;

/**
 * 提现账户（支付宝）
 */
public class AccountBean implements Serializable {

    private String id;
    /**
     * 账号
     */
    private String account;
    /**
     * 账户姓名
     */
    private String accountName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountName() {
        return accountName;
    }
}
