/*
 * Resets the JVM-wide default time zone, which every default-zone formatter in these utilities
 * reads.
 */
package com.torrelix.common.utils;

import java.util.TimeZone;

/**
 * 时间相关
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * 丢弃缓存的默认时区，之后的 new Date()/SimpleDateFormat 按设备当前时区计算
     */
    public static void refresh() {
        TimeZone.setDefault(null);
    }
}
