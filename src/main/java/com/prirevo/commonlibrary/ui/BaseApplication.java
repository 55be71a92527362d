package com.prirevo.commonlibrary.ui;

import android.app.Application;
import android.content.Intent;

import com.prirevo.commonlibrary.data.BaseUserInfo;

/**
 * Application 基类
 * The app's Application extends it; getInstance() is that object, set as soon as it is built.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 清除登录信息：the session (KEY_USER_LOGIN) and the profile (KEY_USER_INFO).
     */
    public void clearUserInfo() {
        BaseUserInfo.getInstance().cleanAll(this);
    }

    /**
     * 退出登录：clears the session and opens the app's launcher screen (its login screen) in a new
     * task, closing the screens behind. An app may override this to add its own sign-out steps.
     */
    public void logout() {
        clearUserInfo();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
