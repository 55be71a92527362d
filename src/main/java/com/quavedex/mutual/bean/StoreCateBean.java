/*
 * Holds one service category of a store, with its price and unit for display and an optional url
 * that changes what a tap does.
 */
package com.quavedex.mutual.bean;

/**
 * 门店服务类目
 */
public class StoreCateBean {

    private String id;
    private String name;
    private String logo;
    private String summary;
    /**
     * 单价（数字字符串）
     */
    private String price;
    /**
     * 单位，例如 "小时"
     */
    private String unit;
    /**
     * 不为空时点击打开网页而不是下单
     */
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getSummary() {
        return summary;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getUrl() {
        return url;
    }
}
