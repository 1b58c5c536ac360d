/*
 * Formats today's date as yyyy-MM-dd in the default time zone, with a new formatter on every call.
 */
package com.torrelix.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前日期
 */
public final class DateFormats {
    private DateFormats() {
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
