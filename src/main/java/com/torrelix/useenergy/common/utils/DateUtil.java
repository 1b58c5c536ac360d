/*
 * Each date part comes from a fresh SimpleDateFormat per call, so no formatter instance is shared
 * between threads.
 */
package com.torrelix.useenergy.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前日期的年、月、日（数字字符串，月日补零：2019、03、07），以及读数时间中的小时
 */
public final class DateUtil {
    private DateUtil() {
    }

    public static String getYear() {
        return format("yyyy");
    }

    public static String getMonth() {
        return format("MM");
    }

    public static String getDay() {
        return format("dd");
    }

    /**
     * 读数时间（yyyy-MM-dd HH:mm）在当天的位置，以小时计：13:30 得到 13.5
     */
    public static float parseHour(String time) {
        // Takes the text after the first space, or the whole string if there is none; "2019-03-07
        // 13:30" gives 13 and 30, and 13 + 30 / 60f = 13.5.
        String[] hm = time.substring(time.indexOf(' ') + 1).split(":");
        return Integer.parseInt(hm[0]) + Integer.parseInt(hm[1]) / 60f;
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
