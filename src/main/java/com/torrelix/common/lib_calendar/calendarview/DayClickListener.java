/*
 * Click listener that MonthAdapter binds to each day cell. It forwards the bound position to the
 * adapter's click handler only when a handler is set and the cell is selectable, so disabled days
 * produce no callback.
 */
package com.torrelix.common.lib_calendar.calendarview;

import android.view.View;

final class DayClickListener implements View.OnClickListener {

    final CalendarDay day;
    final MonthAdapter adapter;
    final int position;

    DayClickListener(MonthAdapter adapter, CalendarDay day, int position) {
        this.adapter = adapter;
        this.day = day;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.clickHandler != null && day.selectable) {
            adapter.clickHandler.onDayClick(position);
        }
    }
}
