/*
 * Builds and describes the flat list of cells that the month grid shows. buildDays walks from
 * CalendarHelper's yearFrom/monthFrom to the month of toDate. For each month it emits one MONTH
 * header cell, then leading EMPTY cells that put day 1 under its weekday, then one DAY cell per
 * date, and it ends the list with a single DIVIDER cell. Each DAY cell works out its labels,
 * weekday, range flags and holiday from CalendarHelper's shared settings when it is built. Only
 * selectState and anchorRule stay mutable; RecyclerCalendarView rewrites them as the selection
 * moves, and MonthAdapter reads them together with getTextColor when binding.
 */
package com.torrelix.common.lib_calendar.calendarview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CalendarDay {

    /**
     * View types; MonthAdapter.getItemViewType returns these values, so they also serve as the
     * RecyclerView view-type ids.
     */
    static final int MONTH = 0;
    static final int DAY = 1;
    static final int EMPTY = 2;
    static final int DIVIDER = 3;

    /**
     * SELECT_START marks the chosen day or either end of a range, and SELECT_INNER marks a day
     * strictly between the two ends.
     */
    static final int SELECT_NORMAL = 0;
    static final int SELECT_START = 1;
    static final int SELECT_INNER = 2;

    public static List<CalendarDay> buildDays(boolean doubleMode, int[] todayDate) {
        List<CalendarDay> days = new ArrayList<>();

        // In double mode the addDays offset is zero; otherwise today is shifted by
        // daysToNextMonthEnd, so the last month built can be later.
        int[] toDate = CalendarHelper.addDays(
                todayDate, doubleMode ? 0 : CalendarHelper.getInstance().daysToNextMonthEnd);

        int toYear = toDate[0];
        int toMonth = toDate[1];

        Map<Integer, Map<Integer, Map<Integer, String>>> festivals =
                CalendarHelper.getInstance().festivals;

        // week starts as the weekday of the 1st of the first month and advances by one for each
        // DAY cell, so every cell gets its weekday without a fresh calendar lookup.
        int week = CalendarHelper.getWeekdayOf(
                new int[]{
                        CalendarHelper.getInstance().yearFrom,
                        CalendarHelper.getInstance().monthFrom,
                        1});

        // startWeek is the number of EMPTY padding cells for the current month, which is the
        // weekday of its 1st; for weekday 3, three EMPTY cells precede day 1, so day 1 lands in
        // the fourth column of the 7-column grid.
        int startWeek = week;
        for (int year = CalendarHelper.getInstance().yearFrom; year <= toYear; year++) {
            for (int month = 1; month <= 12; month++) {
                // Skips months before monthFrom in the first year and months after toMonth in the
                // last year; the inner loop still visits all 12 months of every year.
                if ((year == CalendarHelper.getInstance().yearFrom
                        && month < CalendarHelper.getInstance().monthFrom)
                        || (year == toYear && month > toMonth)) {
                    continue;
                }

                // current month
                days.add(new CalendarDay(year, month, MONTH));

                // empty days
                for (int i = 0; i < startWeek; i++) {
                    days.add(new CalendarDay(year, month, EMPTY));
                }

                // days
                int daysInMonth = CalendarHelper.getDaysInMonth(year, month);
                // startsLastRow compares each day's number against this value.
                int lastRowFirstDay = CalendarHelper.getLastRowFirstDay(daysInMonth, startWeek);
                for (int day = 1; day <= daysInMonth; day++) {
                    days.add(
                            new CalendarDay(
                                    new int[]{year, month, day},
                                    todayDate,
                                    toDate,
                                    festivals,
                                    week,
                                    lastRowFirstDay, doubleMode));
                    week = CalendarHelper.shiftWeekday(week, 1);
                }
                // startWeek moves by the same number of days that week moved in the loop above, so
                // the next month's padding continues the weekday sequence.
                startWeek = CalendarHelper.shiftWeekday(startWeek, daysInMonth);
            }
        }
        // This trailing DIVIDER cell is given the full row width by FullSpanLookup.
        days.add(new CalendarDay());

        return days;
    }

    /**
     * One of MONTH, DAY, EMPTY or DIVIDER; it is fixed when the cell is built.
     */
    public final int viewType;

    /**
     * Holds year, 1-based month and day. MONTH and EMPTY cells use day 0 and the DIVIDER cell
     * holds null, so any code that reads date checks viewType first, as findPosition does.
     */
    public final int[] date;

    public final boolean isWeekend;

    public final boolean startsLastRow;

    public final String lunarText;
    public final String holidayName;
    public final boolean hasHoliday;

    public final String monthLabel;
    public final String dayLabel;
    public final String subLabel;

    /**
     * Mutable selection fields written by RecyclerCalendarView.setDayState; anchorRule holds a
     * RelativeLayout rule id, or -1 for none, and MonthAdapter uses it to place the connector
     * background.
     */
    public int selectState;
    public int anchorRule = -1;

    /**
     * True when upToToday or inRange holds; DayClickListener ignores clicks on cells where it is
     * false.
     */
    public final boolean selectable;
    public final boolean inRange;
    public final boolean isToday;
    public final boolean upToToday;

    /**
     * Builds the trailing divider cell: no date, no labels, and every flag false.
     */
    public CalendarDay() {
        viewType = DIVIDER;
        date = null;

        lunarText = null;
        holidayName = null;
        hasHoliday = false;

        weekday = -1;
        isWeekend = false;
        startsLastRow = false;
        isToday = false;
        upToToday = false;
        inRange = false;
        selectable = false;

        monthLabel = null;
        dayLabel = null;
        subLabel = null;

        selectState = SELECT_NORMAL;
    }

    /**
     * Weekday index of a DAY cell, -1 for other cells; 0 and 6 count as the weekend.
     */
    public final int weekday;

    /**
     * Builds a MONTH header or EMPTY padding cell. Both carry the month label, so the pinned
     * header can show the right month whichever of them is the first visible cell.
     */
    private CalendarDay(int year, int month, int viewType) {
        this.viewType = viewType;
        date = new int[]{year, month, 0};

        lunarText = null;
        holidayName = null;
        hasHoliday = false;

        weekday = -1;
        isWeekend = false;
        startsLastRow = false;
        isToday = false;
        upToToday = false;
        inRange = false;
        selectable = false;

        monthLabel = String.format(
                CalendarHelper.getInstance().monthFormat, year, month);
        dayLabel = null;
        subLabel = null;

        selectState = SELECT_NORMAL;
    }

    private CalendarDay(
            int[] date,
            int[] todayDate,
            int[] toDate,
            Map<Integer, Map<Integer, Map<Integer, String>>> festivals,
            int weekday,
            int lastRowFirstDay,
            boolean doubleMode) {
        viewType = DAY;
        this.date = date;
        lunarText = CalendarHelper.getInstance().specialText;

        // Looks up the holiday by year, then month, then day; a missing year or month map, or a
        // missing day entry, leaves the cell without a holiday.
        String holidayName = festivals.get(date[0]) != null && festivals.get(date[0]).get(date[1]) != null
                ? festivals.get(date[0]).get(date[1]).get(date[2]) : null;
        this.holidayName = holidayName;

        this.weekday = weekday;
        isWeekend = weekday == 0 || weekday == 6;

        // True for the first day of the month's last row (lastRowFirstDay is that day's number),
        // where MonthAdapter starts pushing the pinned month header.
        startsLastRow = date[2] == lastRowFirstDay;
        // upToToday and inRange come from comparisons with today and toDate, and either one is
        // enough to make the day selectable.
        isToday = CalendarHelper.isSameDate(date, todayDate);
        upToToday = CalendarHelper.isBefore(date, todayDate);
        inRange = CalendarHelper.isInRange(date, todayDate, toDate);
        selectable = upToToday || inRange;

        monthLabel = String.format(
                CalendarHelper.getInstance().monthFormat, date[0], date[1]);

        hasHoliday = !TextUtils.isEmpty(this.holidayName);
        // Label priority is the today text, then the holiday name, then the plain day number.
        dayLabel =
                isToday
                        ? CalendarHelper.getInstance().todayText
                        : (hasHoliday ? holidayName : String.valueOf(date[2]));

        // subLabel exists only inside the range, where it is the special text or an empty string;
        // outside the range it is null.
        subLabel = inRange
                ? (TextUtils.isEmpty(lunarText)
                ? ""
                : lunarText)
                : null;

        // Single mode starts with today marked as chosen; refreshSelection then moves that mark
        // through setStartPosition.
        selectState = (!doubleMode && isToday) ? SELECT_START : SELECT_NORMAL;
    }

    /**
     * Colour priority: non-day, disabled, selected, today (unless todaySelectable), in range,
     * holiday, weekend, then plain.
     */
    public final int getTextColor() {
        if (viewType != DAY) {
            return CalendarHelper.getInstance().colorTransparent;
        }

        // The disabled check comes before the selection check, so a selected but unselectable cell
        // still shows the disabled colour.
        if (!selectable) {
            return CalendarHelper.getInstance().colorDisabledText;
        }

        if (selectState != SELECT_NORMAL) {
            return CalendarHelper.getInstance().colorSelectedText;
        }

        if (isToday && !RecyclerCalendarView.todaySelectable) {
            return CalendarHelper.getInstance().colorTodayText;
        }

        if (inRange) {
            return CalendarHelper.getInstance().colorSpecialText;
        }

        if (hasHoliday) {
            return CalendarHelper.getInstance().colorFestivalText;
        }

        if (isWeekend) {
            return CalendarHelper.getInstance().colorWeekendText;
        }

        return CalendarHelper.getInstance().colorDayText;
    }
}
