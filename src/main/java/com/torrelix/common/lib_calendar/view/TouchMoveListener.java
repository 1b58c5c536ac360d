/*
 * Marks a drag on the month list as user scrolling, which lets MonthScrollListener sync the year
 * tab. Returning false leaves the scrolling itself to the list.
 */
package com.torrelix.common.lib_calendar.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 列表被拖动时标记为用户滚动
 */
final class TouchMoveListener implements View.OnTouchListener {

    final CalendarMonthFragment fragment;

    TouchMoveListener(CalendarMonthFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            this.fragment.userScrolling = true;
        }
        return false;
    }
}
