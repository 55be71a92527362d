/*
 * Counts whole days between two yyyy-MM-dd dates as end minus start, so the result is negative
 * when the end is earlier.
 */
package com.quavedex.mutual.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期计算
 */
public class DateUtils {

    /**
     * 两个日期（yyyy-MM-dd）相差的天数 end − start；任一日期为空或无法解析时为 0
     */
    public static Long dateDiff(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long diff = format.parse(endTime).getTime() - format.parse(startTime).getTime();
            // Rounding instead of truncating keeps a 23-hour or 25-hour daylight-saving day
            // counting as one: 23/24 ≈ 0.96 rounds to 1.
            return Math.round(diff / (1000.0 * 60 * 60 * 24));
        } catch (ParseException e) {
            return 0L;
        }
    }
}
