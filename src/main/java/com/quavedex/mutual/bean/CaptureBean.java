/*
 * Carries the store, master and table number decoded from a store QR code. It is Serializable so
 * it can travel between screens, and it has setters so it can be filled field by field.
 */
package com.quavedex.mutual.bean;

import java.io.Serializable;

/**
 * 扫描门店二维码得到的门店、大神和桌号
 */
public class CaptureBean implements Serializable {

    private String storeId;
    private String sellerId;
    private String tableNumber;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }
}
