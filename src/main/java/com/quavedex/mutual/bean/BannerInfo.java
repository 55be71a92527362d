/*
 * Holds one banner as three strings exposed through getters only; each returns null until the
 * field is filled.
 */
package com.quavedex.mutual.bean;

/**
 * 广告位：图片，点击打开的活动页（为空时不跳转）和标题
 */
public class BannerInfo {

    private String imageUrl;
    private String activityUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getTitle() {
        return title;
    }
}
