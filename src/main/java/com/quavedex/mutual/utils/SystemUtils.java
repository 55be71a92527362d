/*
 * Reports whether any running process is named exactly like the given package, by scanning the
 * list that ActivityManager returns.
 */
package com.quavedex.mutual.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 系统信息
 */
public class SystemUtils {

    /**
     * 包名为 packageName 的应用进程是否在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Exact match only: a process named as the package followed by a colon suffix does not
            // count.
            if (info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
