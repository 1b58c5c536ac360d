/*
 * Handles taps on CalendarWeekFragmentFix's list by using the position as an index into weekItems,
 * so adapter positions must match list indexes, header rows included. The fragment must be hosted
 * by CalendarBottomsheetActivity for the cast before finishing.
 */
package com.torrelix.common.lib_calendar.view;

import com.torrelix.common.lib_calendar.adapter.TimeLineAdapter;

final class WeekSelectListener implements TimeLineAdapter.OnTimeClickListener {

    final CalendarWeekFragmentFix fragment;

    WeekSelectListener(CalendarWeekFragmentFix fragment) {
        this.fragment = fragment;
    }

    /**
     * Selects exactly the clicked row, then finishes with code 1 and that row's range, e.g.
     * "2019-03-04~2019-03-10".
     */
    @Override
    public final void onTimeClick(int position) {
        for (int i = 0; i < this.fragment.weekItems.size(); i++) {
            this.fragment.weekItems.get(i).selected = i == position;
        }
        fragment.weekAdapter.setItems(this.fragment.weekItems);
        final CalendarBottomsheetActivity pc = (CalendarBottomsheetActivity) this.fragment.getActivity();
        pc.finishWithResult(1, this.fragment.weekItems.get(position).range);
    }
}
