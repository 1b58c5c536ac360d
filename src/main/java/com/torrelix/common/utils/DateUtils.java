/*
 * Date arithmetic and formatting in the default time zone, with days as yyyy-MM-dd and months as
 * yyyy-MM. Every method builds its own Calendar or SimpleDateFormat, so calls share no state.
 * Direction becomes a +1 or -1 step that both shiftDate and getAdjacentMonth add.
 */
package com.torrelix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期推算：日期为 yyyy-MM-dd，月份为 yyyy-MM
 */
public final class DateUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 向前（更早）或向后（更晚）
     */
    public enum Direction {
        BACKWARD, FORWARD
    }

    private DateUtils() {
    }

    private static int step(Direction direction) {
        return direction == Direction.FORWARD ? 1 : -1;
    }

    /**
     * 昨天，yyyy-MM-dd
     */
    public static String getYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return new SimpleDateFormat(DAY, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 今天的月日，如 12月16日
     */
    public static String getMonthDay() {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    /**
     * 前一天或后一天
     */
    public static String shiftDate(Direction direction, String date) {
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            // Parsing is lenient by default, so 2024-02-30 reads as 2024-03-01. Text that does not
            // parse becomes an IllegalArgumentException carrying the input.
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
        // Calendar carries across month and year ends: 2023-12-31 FORWARD gives 2024-01-01.
        calendar.add(Calendar.DATE, step(direction));
        return format.format(calendar.getTime());
    }

    /**
     * 上个月或下个月，yyyy-MM
     */
    public static String getAdjacentMonth(int year, int month, Direction direction) {
        // Counts months from year 0 so a step can carry into the year. For example, 2023, 12,
        // FORWARD gives index 24288 and 2024-01, while 2024, 1, BACKWARD gives 24287 and 2023-12.
        int index = year * 12 + month - 1 + step(direction);
        return String.format(Locale.CHINA, "%04d-%02d", index / 12, index % 12 + 1);
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(DAY_TIME, Locale.CHINA).format(date);
    }

    /**
     * 当天零点，yyyy-MM-dd 00:00:00
     */
    public static String formatStartOfDay(Date date) {
        // The time of day is not looked at; only the date part is kept, followed by fixed midnight
        // text.
        return formatDate(date) + " 00:00:00";
    }

    /**
     * 加（负数为减）若干天
     */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * 加（负数为减）若干月
     */
    public static Date addMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps to the target month's length, so 31 January plus one month gives the
        // last day of February.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }
}
