/*
 * Holds a store's name, address, summary, logo and location as read-only fields.
 */
package com.quavedex.mutual.bean;

/**
 * 门店详情
 */
public class VenueDetailBean {

    private String name;
    private String addres;
    private String summary;
    private String logo;
    /**
     * "经度,纬度"
     */
    private String location;

    public String getName() {
        return name;
    }

    public String getAddres() {
        return addres;
    }

    public String getSummary() {
        return summary;
    }

    public String getLogo() {
        return logo;
    }

    public String getLocation() {
        return location;
    }
}
