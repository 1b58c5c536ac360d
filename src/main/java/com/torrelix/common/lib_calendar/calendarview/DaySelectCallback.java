/*
 * Receives selected date text; a true canSelect result makes RecyclerCalendarView drop that range.
 */
package com.torrelix.common.lib_calendar.calendarview;

public interface DaySelectCallback {
    void onDateSelected(String date);
    boolean canSelect(int selectedCount);
}
