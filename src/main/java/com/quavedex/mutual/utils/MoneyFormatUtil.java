/*
 * Formats an amount with exactly two decimals, using US symbols so the separator is a dot whatever
 * the device locale; DecimalFormat rounds half-even by default.
 */
package com.quavedex.mutual.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额格式
 */
public class MoneyFormatUtil {

    /**
     * 保留两位小数，例如 12.5 → "12.50"，4.23000001907349 → "4.23"
     */
    public static String getDf(double money) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(money);
    }
}
