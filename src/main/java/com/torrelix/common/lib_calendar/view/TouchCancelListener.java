/*
 * Clears CalendarMonthFragment's userScrolling when a touch on the year tabs is cancelled, so
 * later list scrolls stop moving the tab. Returning false lets the tabs handle the touch as usual.
 */
package com.torrelix.common.lib_calendar.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 年份选项卡的触摸被取消时结束用户滚动
 */
final class TouchCancelListener implements View.OnTouchListener {

    final CalendarMonthFragment fragment;

    TouchCancelListener(CalendarMonthFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_CANCEL == event.getAction()) {
            this.fragment.userScrolling = false;
        }
        return false;
    }
}
