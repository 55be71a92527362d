/*
 * Reads and writes single values in private SharedPreferences files, opening the file by name on
 * each call. Writes use apply, so the call returns at once and the value is saved to disk in the
 * background.
 */
package com.prirevo.commonlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：按文件名和键存取
 */
public class SPUtil {

    private static SharedPreferences sp(String file, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void put(String file, String key, String value, Context context) {
        sp(file, context).edit().putString(key, value).apply();
    }

    public static void putBoolean(String file, String key, boolean value, Context context) {
        sp(file, context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(String file, String key, int value, Context context) {
        sp(file, context).edit().putInt(key, value).apply();
    }

    public static int getInt(String file, String key, int defValue, Context context) {
        return sp(file, context).getInt(key, defValue);
    }

    /**
     * The value is read as the type of the default: a Boolean default reads a boolean, any other a
     * String.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String file, String key, T defValue, Context context) {
        SharedPreferences sp = sp(file, context);
        // Only Boolean and String defaults take this path; int values go through getInt. A null
        // default falls to the String branch and returns null when the key is missing.
        if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defValue));
        }
        return (T) sp.getString(key, (String) defValue);
    }

    /**
     * 清空一个文件
     */
    public static void clear(String file, Context context) {
        sp(file, context).edit().clear().apply();
    }
}
