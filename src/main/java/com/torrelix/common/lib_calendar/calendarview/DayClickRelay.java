/*
 * Routes adapter clicks back to RecyclerCalendarView: after the base handler's empty onDayClick,
 * it selects the clicked position, with notification, only when the view's isSelectable check
 * passes.
 */
package com.torrelix.common.lib_calendar.calendarview;

final class DayClickRelay extends MonthAdapter.DayClickHandler {
    final RecyclerCalendarView calendarView;

    DayClickRelay(RecyclerCalendarView calendarView) {
        super();
        this.calendarView = calendarView;
    }

    @Override
    final void onDayClick(int position) {
        super.onDayClick(position);
        if (calendarView.isSelectable(position)) {
            calendarView.selectPosition(position, true);
        }
    }
}
