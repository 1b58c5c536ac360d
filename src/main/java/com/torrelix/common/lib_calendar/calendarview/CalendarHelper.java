/*
 * Date arithmetic on {year, month, day} int arrays with 1-based months, plus a lazily created
 * singleton holding colors, limits, text formats and a festival table read from app resources. The
 * static date helpers need no setup except formatDate, which reads dateFormat from the singleton,
 * so init must run first. The constructor resolves every resource once, works out the days left
 * through the end of next month, and parses the raw festival JSON into nested maps last. Later
 * init calls keep the first instance and ignore their context.
 */
package com.torrelix.common.lib_calendar.calendarview;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.torrelix.common.lib_calendar.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class CalendarHelper {
    /**
     * Indexed by month - 1, so month must be 1 to 12.
     */
    private static final int[] daysPerMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31,};//闰年的2月份29日，在判断中

    /**
     * Returns 0 for Sunday through 6 for Saturday: it counts the days since 1970-01-01, a
     * Thursday, and adds 4 before taking the remainder. Only years from 1970 up to d[0] are
     * summed, so the year is expected to be 1970 or later. Example: {1970, 1, 2} gives 1 + 4 = 5,
     * a Friday.
     */
    public static int getWeekdayOf(int d[]) {
        int days = 0;
        for (int i = 1970; i < d[0]; i++) {
            days += isLeapYear(i)
                    ? 366 : 365;
        }
        for (int i = 1; i < d[1]; i++) {
            days += getDaysInMonth(d[0], i);
        }
        days += d[2] - 1;
        days += 4;
        return days % 7;
    }

    /**
     * Example: {2000, 2} gives 29, while {1900, 2} gives 28 under the century rule in isLeapYear.
     */
    public static int getDaysInMonth(int year, int month) {
        if (month==2 && isLeapYear(year)){
            return 29;
        }
        return daysPerMonth[month - 1];
    }

    private static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static int[] getToday() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    public static int[] getYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Calendar normalises the sum, so {2024, 1, 31} plus 1 gives {2024, 2, 1}, and days may be
     * negative; the month goes in 0-based and comes back 1-based.
     */
    public static int[] addDays(int[] date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(date[0], date[1] - 1, date[2]);
        calendar.add(Calendar.DATE, days);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Example: 5 shifted by 3 gives 1. Java's % keeps the sign, so a sum below zero gives a
     * negative result.
     */
    public static int shiftWeekday(int wd, int shift) {
        return (wd + shift) % 7;
    }

    /**
     * The final <= makes equal dates count, so this means date1 is on or before date2.
     */
    public static boolean isBefore(int[] date1, int[] date2) {
        return date1[0] < date2[0]
                || date1[0] == date2[0] && date1[1] < date2[1]
                || date1[0] == date2[0] && date1[1] == date2[1] && date1[2] <= date2[2];
    }

    /**
     * Strictly after dateFrom and on or before dateTo: for {2024, 3, 1} to {2024, 3, 5}, March 1
     * is out and March 5 is in.
     */
    public static boolean isInRange(int[] date, int[] dateFrom, int[] dateTo) {
        return (date[0] > dateFrom[0]
                || date[0] == dateFrom[0] && date[1] > dateFrom[1]
                || date[0] == dateFrom[0] && date[1] == dateFrom[1] && date[2] > dateFrom[2])
                && isBefore(date, dateTo);
    }

    public static boolean isSameDate(int[] date1, int[] date2) {
        return date1[0] == date2[0] && date1[1] == date2[1] && date1[2] == date2[2];
    }

    /**
     * With day 1 in column firstWeekday (0-based) of seven-column rows, returns the day that opens
     * the last row. Example: 31 days from column 3 gives offset 33, toSub 28, result 26, and day
     * 26 sits in column (26 - 1 + 3) % 7 = 0.
     */
    public static int getLastRowFirstDay(int daysInMonth, int firstWeekday) {
        int offset = daysInMonth + firstWeekday - 1;
        int toSub=offset/7*7;
        int leftToSub=toSub-firstWeekday+1;
        return leftToSub;
    }

    public static String formatDate(int[] date) {
        return String.format(instance.dateFormat, date[0], date[1], date[2]);
    }

    public final int colorTransparent;
    public final int colorDayBackground;
    public final int colorSelectedBackground;
    public final int colorRangedBackground;
    public final int colorDisabledBackground;
    public final int colorDayText;
    public final int colorSelectedText;
    public final int colorTodayText;
    public final int colorSpecialText;
    public final int colorFestivalText;
    public final int colorWeekendText;
    public final int colorDisabledText;
    public final int yearFrom;
    public final int monthFrom;
    /**
     * Days left in this month after today plus the whole of next month, fixed when the instance is
     * built.
     */
    public final int daysToNextMonthEnd;
    public final int maxDoubleSelectedCount;
    public final String specialText;
    public final String todayText;
    public final String monthFormat;
    public final String dateFormat;
    /**
     * Festival names by year, then month, then day; empty or partly filled if the resource fails
     * to read or parse.
     */
    public final Map<Integer, Map<Integer, Map<Integer, String>>> festivals;

    private static CalendarHelper instance;

    public static void init(Context context) {
        if (instance == null) {
            instance = new CalendarHelper(context);
        }
    }

    public static CalendarHelper getInstance() {
        return instance;
    }

    /**
     * Must be assigned before loadFestivals reads it, which is why festivals is loaded last.
     */
    private final String festivalKey;

    private CalendarHelper(Context context) {
        colorTransparent = context.getResources().getColor(R.color.transparent);
        colorDayBackground = context.getResources().getColor(R.color.background_day);
        colorSelectedBackground = context.getResources().getColor(R.color.background_selected);
        colorRangedBackground = context.getResources().getColor(R.color.background_ranged);
        colorDisabledBackground = context.getResources().getColor(R.color.background_disabled);
        colorDayText = context.getResources().getColor(R.color.text_day);
        colorSelectedText = context.getResources().getColor(R.color.text_selected);
        colorTodayText = context.getResources().getColor(R.color.text_today);
        colorSpecialText = context.getResources().getColor(R.color.text_special);
        colorFestivalText = context.getResources().getColor(R.color.text_festival);
        colorWeekendText = context.getResources().getColor(R.color.text_weekend);
        colorDisabledText = context.getResources().getColor(R.color.text_disabled);
        yearFrom = context.getResources().getInteger(R.integer.year_from);
        monthFrom = context.getResources().getInteger(R.integer.month_from);
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Rolling back from day 1 wraps to the last day of the same month, since roll never
        // carries into the month; that day is the month's length. On March 10: 31 days, 21 left.
        today.set(Calendar.DAY_OF_MONTH, 1);
        today.roll(Calendar.DAY_OF_MONTH, -1);
        int daysThisMonth = today.get(Calendar.DAY_OF_MONTH);
        int daysLeft = daysThisMonth - day;
        Calendar nextMonth = Calendar.getInstance();
        // Lenient Calendar carries month 12 into January of the next year; the same roll then
        // gives next month's length, e.g. April's 30 for a total of 51.
        nextMonth.set(Calendar.MONTH, nextMonth.get(Calendar.MONTH) + 1);
        nextMonth.set(Calendar.DAY_OF_MONTH, 1);
        nextMonth.roll(Calendar.DAY_OF_MONTH, -1);
        int daysNextMonth = nextMonth.get(Calendar.DAY_OF_MONTH);
        daysToNextMonthEnd = daysLeft + daysNextMonth;
        maxDoubleSelectedCount = context.getResources().getInteger(R.integer.max_double_selected_count);
        specialText = context.getString(R.string.special);
        todayText = context.getString(R.string.today);
        monthFormat = context.getString(R.string.format_month);
        dateFormat= context.getString(R.string.format_date);
        festivalKey = context.getString(R.string.key_festival);
        festivals=loadFestivals(context);
    }

    /**
     * Lines are joined without separators before parsing, and each key is parsed as an int. A
     * failed read leaves the text partial or empty, and empty text fails as JSON, giving an empty
     * map. On a JSON or number error, years already stored stay, but the year being read is lost,
     * since its map is put only after all its months.
     */
    private Map<Integer,Map<Integer,Map<Integer,String>>> loadFestivals(Context context) {
        StringBuilder buffer = new StringBuilder();
        // The reader closes the resource stream when the block ends, after an error too.
        try (InputStream inputStream = context.getResources().openRawResource(R.raw.festival);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String s=buffer.toString();
        Map<Integer,Map<Integer,Map<Integer,String>>> map = new ArrayMap<>();
        try {
            JSONObject objAll = new JSONObject(s);
            JSONObject objFest= objAll.getJSONObject(festivalKey);
            Iterator<String> keysFest = objFest.keys();
            while (keysFest.hasNext()){
                String year= keysFest.next();
                int intYear = Integer.parseInt(year);
                Map<Integer,Map<Integer,String>> mapOfYear = new ArrayMap<>();
                JSONObject objOfYear = objFest.getJSONObject(year);
                Iterator<String> keysOfYear= objOfYear.keys();
                while (keysOfYear.hasNext()){
                    String month= keysOfYear.next();
                    int intMonth = Integer.parseInt(month);
                    Map<Integer,String> mapOfMonth = new ArrayMap<>();
                    JSONObject objOfMonth = objOfYear.getJSONObject(month);
                    Iterator<String> keysOfMonth = objOfMonth.keys();
                    while (keysOfMonth.hasNext()) {
                        String day = keysOfMonth.next();
                        int intDay = Integer.parseInt(day);
                        String f=objOfMonth.getString(day);
                        mapOfMonth.put(intDay,f);
                    }
                    mapOfYear.put(intMonth,mapOfMonth);
                }
                map.put(intYear,mapOfYear);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return map;
    }
   }
