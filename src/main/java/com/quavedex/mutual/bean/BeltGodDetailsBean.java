/*
 * Holds one companion's profile as fields with getters only, so values arrive by some route other
 * than these methods. Several strings are encodings the reader must parse, such as the sex code
 * and the comma lists.
 */
package com.quavedex.mutual.bean;

/**
 * 大神详情（门店陪玩）
 */
public class BeltGodDetailsBean {

    private String sellerId;
    /**
     * 所在门店ID，下单时使用
     */
    private String storeId;
    private String nickName;
    private String avatar;
    /**
     * "0" 女，其他为男
     */
    private String sex;
    private String age;
    /**
     * Primitive, so it reads 0 rather than null before being filled.
     */
    private int completeCount;
    /**
     * 胜率（百分数）
     */
    private String chanceWinning;
    /**
     * 段位
     */
    private String kingStar;
    private String expertRole;
    private String serverTypeStr;
    /**
     * 可接大区，逗号分隔："101" 微信区，"102" QQ区
     */
    private String serverType;
    /**
     * 擅长英雄ID，逗号分隔
     */
    private String expertHero;
    /**
     * Primitive, so it reads false before being filled.
     */
    private boolean online;

    public String getSellerId() {
        return sellerId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public String getChanceWinning() {
        return chanceWinning;
    }

    public String getKingStar() {
        return kingStar;
    }

    public String getExpertRole() {
        return expertRole;
    }

    public String getServerTypeStr() {
        return serverTypeStr;
    }

    public String getServerType() {
        return serverType;
    }

    public String getExpertHero() {
        return expertHero;
    }

    public boolean isOnline() {
        return online;
    }
}
