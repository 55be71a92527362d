/*
 * Holds string keys for stored preferences, grouped by launch, user, order, location and IM data,
 * plus a nested group of store names.
 */
package com.prirevo.commonlibrary.constance;

import com.prirevo.commonlibrary.util.SysUtil;

/**
 * SharedPreferences
 */
public class SpKey {

    /**
     * 当前应用版本
     */
    public static final String FIRST_OPEN = SysUtil.getAppVersion();


    /**
     * 启动
     */
    public static final String KEY_FIRST_LAUNCH = "KEY_FIRST_LAUNCH";
    /**
     * Most key values repeat the field name, so a stored key is easy to match to its constant.
     */
    public static final String KEY_FIRST_REAL = "KEY_FIRST_REAL";
    public static final String KEY_FIRST_LAUNCH_VERSION_NAME = "KEY_FIRST_LAUNCH_VERSION_NAME";
    public static final String KEY_FIRST_LAUNCH_CONTACT = "KEY_FIRST_LAUNCH_CONTACT";
    /**
     * 用户
     */
    public static final String KEY_USER_LOGIN = "KEY_USER_LOGIN";
    public static final String KEY_USER_INFO = "KEY_USER_INFO";
    /**
     * Unlike its neighbours, this value is lower case and differs from the field name.
     */
    public static final String DIALOG_COUPONS = "dialog_coupons";
    public static final String USERINFO_CACHE = "USERINFO_CACHE";
    /**
     * 订单
     */
    public static final String ORDER_TIME = "ORDER_TIME";
    public static final String ORDER_NUMBER = "ORDER_NUMBER";

    public static final String LOCATION = "LOCATION";

    /**
     * These three IM keys use lower case values, unlike most keys in this class.
     */
    public static final String IM_NUMBER = "im_number";
    public static final String IM_ID = "im_id";
    public static final String IM_PWD = "im_pwd";


    /**
     * Kept apart from the key constants above, so these names can be told apart from keys used
     * inside a store.
     */
    public static class XmlName {
        public static final String LOCATION_CACHE = "LOCATION_CACHE";
        public static final String SWITCHERS_CACHE = "SWITCHERS_CACHE";

    }
}
