/*
 * Smooth scroller whose speed is set by screen density instead of LinearSmoothScroller's default.
 */
package com.torrelix.common.lib_calendar.view;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

final class WeekSmoothScroller extends LinearSmoothScroller {
    final CalendarWeekFragmentFix.SmoothScrollLayoutManager helper;

    WeekSmoothScroller(CalendarWeekFragmentFix.SmoothScrollLayoutManager helper, Context context) {
        super(context);
        this.helper = helper;
    }

    @Override
    protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: at 480 dpi, 20 / 480 ≈ 0.042 ms, so 1000 px take about 42 ms.
        return 20f / displayMetrics.densityDpi;
    }
}
