/*
 * Holds invite share content, meaning the title, summary, link and image. list holds the friends
 * already invited, each given as a nickname and a remark.
 */
package com.quavedex.mutual.bean;

import java.util.List;

/**
 * 邀请分享信息及已邀请的好友
 */
public class ShareBean {

    private String title;
    private String summary;
    private String url;
    private String img;
    /**
     * Nothing initializes this, so it stays null when the data has no list; check it before
     * iterating.
     */
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String nickName;
        private String remark;

        public String getNickName() {
            return nickName;
        }

        public String getRemark() {
            return remark;
        }
    }
}
