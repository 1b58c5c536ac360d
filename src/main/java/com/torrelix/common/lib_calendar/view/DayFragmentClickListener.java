/*
 * Calls scrollToLast on CalendarDayFragment's calendarView for each click; the field is read at
 * click time, so the view must exist by then.
 */
package com.torrelix.common.lib_calendar.view;

import android.view.View;

final class DayFragmentClickListener implements View.OnClickListener {

    final CalendarDayFragment fragment;

    DayFragmentClickListener(CalendarDayFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.calendarView.scrollToLast();
    }
}
