/*
 * Gives date text for screens: today's weekday as the single Chinese character that follows 星期,
 * and a yyyy-MM-dd date moved by some days. Both methods are static and keep no state between
 * calls.
 */
package com.quavedex.mutual.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期文字
 */
public class DataString {

    /**
     * Ordered to match Time.weekDay, which is 0 for Sunday, so index 0 holds 天.
     */
    private static final String[] WEEK = {"天", "一", "二", "三", "四", "五", "六"};

    /**
     * 今天是星期几："天"（星期天）、"一" … "六"（按系统时钟和时区）
     */
    public static String StringData() {
        Time now = new Time();
        now.setToNow();
        return WEEK[now.weekDay];
    }

    /**
     * 日期 day（yyyy-MM-dd）加上 dayAddNum 天后的日期，格式相同；day 无法解析时返回 ""
     */
    public static String getDateStr(String day, long dayAddNum) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(day));
            // add rolls the month and year over, so adding 1 to a month's last day gives the next
            // month's first; a negative count moves back.
            calendar.add(Calendar.DAY_OF_MONTH, (int) dayAddNum);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return "";
        }
    }
}
