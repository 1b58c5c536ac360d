/*
 * Span lookup that makes MONTH headers and the DIVIDER row fill the whole grid width. Other cells
 * take the span from the wrapped lookup, or one span when there is none; MonthAdapter installs it
 * on attach and wraps the grid's previous lookup.
 */
package com.torrelix.common.lib_calendar.calendarview;

import android.support.v7.widget.GridLayoutManager;

final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final MonthAdapter adapter;
    final int spanCount;
    final GridLayoutManager.SpanSizeLookup lookup;

    FullSpanLookup(MonthAdapter adapter, int spanCount, GridLayoutManager.SpanSizeLookup lookup) {
        super();
        this.adapter = adapter;
        this.spanCount = spanCount;
        this.lookup = lookup;
    }

    @Override
    public final int getSpanSize(int position) {
        int type = adapter.getItemViewType(position);
        if (type == CalendarDay.MONTH || type == CalendarDay.DIVIDER) {
            return spanCount;
        }

        if (lookup != null) {
            return lookup.getSpanSize(position);
        } else {
            return 1;
        }
    }
}
