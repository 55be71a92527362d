/*
 * System helpers: the app's version name, its private files folder, and hiding the keyboard of the
 * focused view.
 */
package com.prirevo.commonlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prirevo.commonlibrary.ui.BaseApplication;

/**
 * 系统工具
 */
public class SysUtil {

    /**
     * versionName of the running app ("" if it cannot be read).
     */
    public static String getAppVersion() {
        // Takes the context from BaseApplication, so this works only after the Application object
        // has been built.
        Context context = BaseApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The app's own files folder, without a trailing slash.
     */
    public static String getPgPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 收起当前焦点的软键盘
     */
    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to close the keyboard for, so nothing
        // happens.
        if (view != null) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
