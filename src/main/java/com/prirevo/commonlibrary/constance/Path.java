/*
 * Builds cache and error log directory paths under the package path from SysUtil, each ending in a
 * slash.
 */
package com.prirevo.commonlibrary.constance;

import android.content.Context;

import com.prirevo.commonlibrary.util.SysUtil;

public class Path {

    /**
     * Callers can append a file name directly, since the path ends in "/image/".
     */
    public static String IMAGE_CACHE_PATH(Context context) {
        return SysUtil.getPgPath(context) + "/image/";
    }

    public static final String ERROR_LOG_PATH(Context context) {
        return SysUtil.getPgPath(context) + "/error_log/";
    }

}
