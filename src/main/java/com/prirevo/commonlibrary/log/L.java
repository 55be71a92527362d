package com.prirevo.commonlibrary.log;

import android.util.Log;

/**
 * 日志工具
 * The message may be any object (a Map, for example); it is logged as String.valueOf(msg).
 */
public class L {

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
