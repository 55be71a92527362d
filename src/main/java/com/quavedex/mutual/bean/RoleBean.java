/*
 * Holds one game role as a serializable value object whose fields each have a plain setter and
 * getter with no checks or derived values. The default flag is reached through setDefault and
 * getDefault rather than an is-prefixed getter, and runeLevel is an int here though
 * OrderDetailBean keeps it as text.
 */
package com.quavedex.mutual.bean;

import java.io.Serializable;

/**
 * 角色信息
 */


public class RoleBean implements Serializable{
    /**
     * Defaults to 0 until setId is called; nothing here assigns ids.
     */
    private int id;
    /**
     *app类型
     */
    private String appType;
    /**
     * 游戏服务器
     */
    private String gameServer;
    /**
     * 角色名
     */
    private String roleName;
    /**
     * 账号
     */
    private String account;
    /**
     * 伏累数
     */
    private int runeLevel;
    /**
     * 是否为默认账号
     */
    private boolean isDefault;
    /**
     * 渠道类型
     */
    private String osType;


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppType() {
        return appType;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setRuneLevel(int runeLevel) {
        this.runeLevel = runeLevel;
    }

    public int getRuneLevel() {
        return runeLevel;
    }

    /**
     * The parameter is named aDefault, so the field can be written without this.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean getDefault() {
        return isDefault;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getOsType() {
        return osType;
    }
}
