/*
 * Holds a wallet's balance and foregift as strings in memory, with plain getters and setters and
 * no persistence or conversion.
 */
package com.quavedex.mutual.bean;

public class WalletInfo {

    private String balance;
    private String foregift;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setForegift(String foregift) {
        this.foregift = foregift;
    }

    public String getForegift() {
        return foregift;
    }
}
