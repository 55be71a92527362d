/*
 * Holds one master from a store's master list as plain fields read through getters. There are no
 * setters or constructor arguments, so only code that writes the fields directly can fill it, such
 * as a reflection-based JSON mapper.
 */
package com.quavedex.mutual.bean;

/**
 * 门店大神列表项
 */
public class BeltGodListBean {

    private String sellerId;
    private String nickName;
    private String avatar;
    /**
     * Age is kept as text, not a number, so a caller must parse it before comparing ages.
     */
    private String age;
    /**
     * "0" 女，其他为男
     */
    private String sex;
    /**
     * 段位
     */
    private String kingStar;
    /**
     * Completed-order count is a primitive int, so a missing value reads as 0 rather than null.
     */
    private int completeCount;
    /**
     * 胜率（百分数）
     */
    private String chanceWinning;
    /**
     * 大区文字，例如 "微信区,QQ区"
     */
    private String serverStr;
    /**
     * 不在线的大神不可点击
     */
    private boolean online;

    public String getSellerId() {
        return sellerId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getKingStar() {
        return kingStar;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public String getChanceWinning() {
        return chanceWinning;
    }

    public String getServerStr() {
        return serverStr;
    }

    public boolean isOnline() {
        return online;
    }
}
