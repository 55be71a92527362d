/*
 * Formats a remaining time given in seconds as text for the pay countdown.
 */
package com.quavedex.mutual.utils;

/**
 * 支付倒计时文字
 */
public class CountDownTmeUtils {

    /**
     * 剩余秒数转为文字：不足一小时为 "mm:ss"（例如 90 → "01:30"），
     * 一小时及以上为 "HH时mm分ss秒"（例如 3725 → "01时02分05秒"）。
     */
    public static String getTime(int second) {
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        // second is reused to hold the seconds left over after the hours and minutes are taken
        // out.
        second = second % 60;
        if (hour == 0) {
            return String.format("%02d:%02d", minute, second);
        }
        return String.format("%02d时%02d分%02d秒", hour, minute, second);
    }
}
