/*
 * Holds one official announcement or system message as read-only fields: a title, summary, publish
 * time and image for display, plus an optional url.
 */
package com.quavedex.mutual.bean;

/**
 * 官方公告 / 系统消息
 */
public class MessageBean {

    private String titile;
    private String summary;
    private String pubTime;
    private String image;
    /**
     * 不为空时点击在浏览器中打开
     */
    private String url;

    public String getTitile() {
        return titile;
    }

    public String getSummary() {
        return summary;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
