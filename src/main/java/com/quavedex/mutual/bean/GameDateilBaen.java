/*
 * Holds one game's detail for the discover page as fields read through getters, with no setters.
 */
package com.quavedex.mutual.bean;

/**
 * 游戏详情（发现页）
 */
public class GameDateilBaen {

    private String name;
    private String cover;
    private String picture;
    private String synopsis;
    private String brochure;
    /**
     * 评分，显示为星级
     */
    private float sort;
    /**
     * 截图地址，逗号分隔
     */
    private String icon;
    private String package_name;
    /**
     * 安装包下载地址
     */
    private String game_url;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPicture() {
        return picture;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getBrochure() {
        return brochure;
    }

    public float getSort() {
        return sort;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getGame_url() {
        return game_url;
    }
}
