/*
 * Keeps the current user's login details and stores them through SPUtil under
 * SpKey.KEY_USER_LOGIN. Setters update both the field and the store. The userId, uInfo and phone
 * getters read only from the store, so their values outlive the object. Because Gson fills fields
 * directly without calling setters, commit must run after deserialising to copy those fields into
 * storage. The deviceid value is kept in memory only.
 */
package com.prirevo.commonlibrary.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.prirevo.commonlibrary.constance.SpKey;
import com.prirevo.commonlibrary.ui.BaseApplication;
import com.prirevo.commonlibrary.util.SPUtil;

/**
 * 用户信息，有些不是索要 需要在具体项目中继承
 */

public class BaseUserInfo {
    /**
     * Created when the class loads, so getInstance hands out this object.
     */
    private static BaseUserInfo instance = new BaseUserInfo();

    @SerializedName("uInfo")
    private String uInfo;

    public void setUInfo(String uInfo) {
        this.uInfo = uInfo;
        SPUtil.put(SpKey.KEY_USER_LOGIN, "uInfo", uInfo, context);
    }

    /**
     * Reads the stored value rather than the field and returns "" when nothing has been stored
     * yet.
     */
    public String getuInfo() {
        return SPUtil.get(SpKey.KEY_USER_LOGIN, "uInfo", "",context);
    }

    @SerializedName("userId")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
        SPUtil.put(SpKey.KEY_USER_LOGIN, "userId", userId, context);
    }

    public String getUserId() {
        return SPUtil.get(SpKey.KEY_USER_LOGIN, "userId", "",context);
    }

    /**
     * Taken from the application object when each instance is built; every SPUtil call in this
     * class except cleanAll uses it.
     */
    protected  Context context = BaseApplication.getInstance();
    public static BaseUserInfo getInstance() {
        if (instance == null) {
            synchronized (BaseUserInfo.class) {
                if (instance == null) {
                    instance = new BaseUserInfo();
                }
            }
        }

        return instance;
    }

    public BaseUserInfo() {

    }


    /**
     * 提交登录信息(这个一定要调用)
     */
    public void commit() {
        // Writes userId, then uInfo, then phone from their current field values. A null field is
        // passed to SPUtil as it is.
        setUserId(userId);
        setUInfo(uInfo);
        setPhone(phone);
    }

    /**
     * Uses the Context passed in rather than the field, and wipes both the KEY_USER_INFO and
     * KEY_USER_LOGIN groups.
     */
    public void cleanAll(Context context) {
        SPUtil.clear(SpKey.KEY_USER_INFO, context);
        SPUtil.clear(SpKey.KEY_USER_LOGIN, context);
    }

    public String getPhone() {
        return SPUtil.get(SpKey.KEY_USER_LOGIN, "phone", "", context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        SPUtil.put(SpKey.KEY_USER_LOGIN, "phone", phone, context);
    }

    /**
     * Never passed to SPUtil, so unlike the other fields it is lost when the instance goes away.
     */
    @SerializedName("deviceid")
    private String deviceid; //"deviceid":"xxxx"

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }


    @SerializedName("phone")
    private String phone;
}
