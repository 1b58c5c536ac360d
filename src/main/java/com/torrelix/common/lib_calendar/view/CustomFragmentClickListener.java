/*
 * Calls scrollToLast on CalendarCustomFragment's calendarView for each click; the field is read at
 * click time, so the view must exist by then.
 */
package com.torrelix.common.lib_calendar.view;

import android.view.View;

final class CustomFragmentClickListener implements View.OnClickListener {

    final CalendarCustomFragment fragment;

    CustomFragmentClickListener(CalendarCustomFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.calendarView.scrollToLast();
    }
}
