/*
 * Lazily creates one shared instance that answers two lookups for the customer-service chat: the
 * fixed service IM number and the current user's IM account.
 */
package com.quavedex.mutual.chat;

import com.prirevo.commonlibrary.ui.BaseApplication;
import com.prirevo.commonlibrary.util.SPUtil;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.bean.UserInfo;

/**
 * 客服会话的配置
 */
public class Preferences {

    private static Preferences instance;

    /**
     * synchronized, so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    /**
     * 客服的 IM 号
     */
    public String getCustomerAccount() {
        return Constant.DEFAULT_CUSTOMER_ACCOUNT;
    }

    /**
     * 当前用户的 IM 账号：登录时保存的 imAccount，未保存时与 Constant.loginIM 一样取 "im_" + 用户ID
     */
    public String getUserName() {
        // The fallback is built on every call from the current user ID; for example, ID 42 gives
        // "im_42". A saved value is used instead when one exists.
        return SPUtil.get("im_number", "im_id", "im_" + UserInfo.getInstance().getUserId(), BaseApplication.getInstance());
    }
}
