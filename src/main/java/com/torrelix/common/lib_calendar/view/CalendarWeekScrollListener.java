package com.torrelix.common.lib_calendar.view;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torrelix.common.lib_calendar.bean.TimeLineItem;

/**
 * Keeps the highlighted tab in the title strip matched to the week list while it scrolls, by
 * comparing each item's groupTitle with the tab text.
 */
final class CalendarWeekScrollListener extends RecyclerView.OnScrollListener {

    final CalendarWeekFragmentFix fragment;

    private String lastTitle;

    CalendarWeekScrollListener(CalendarWeekFragmentFix fragment) {
        super();
        // Starts from the first item's groupTitle, so no recolouring happens until a different one
        // reaches the top. weekItems must hold at least one item.
        this.lastTitle = fragment.weekItems.get(0).groupTitle;
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
        // Recolours only when the first visible item's groupTitle changes, not on every scroll
        // callback.
        if (!lastTitle.equals(fragment.weekItems.get(firstPosition).groupTitle)) {
            for (int i = 0; i < fragment.titleLayout.getChildCount(); i++) {
                // The tab whose text equals that groupTitle is highlighted and every other tab is
                // reset, so at most one stays highlighted.
                if (fragment.weekItems.get(firstPosition).groupTitle.equals(((TextView) fragment.titleLayout.getChildAt(i)).getText().toString())) {
                    ((TextView) fragment.titleLayout.getChildAt(i)).setTextColor(Color.parseColor("#0780ED"));
                    ((TextView) fragment.titleLayout.getChildAt(i)).setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    ((TextView) fragment.titleLayout.getChildAt(i)).setTextColor(Color.parseColor("#666666"));
                    ((TextView) fragment.titleLayout.getChildAt(i)).setBackgroundColor(Color.parseColor("#F2F2F2"));
                }
            }
            // Remembers the groupTitle that is now shown, so the next scroll with the same one does
            // nothing.
            lastTitle = fragment.weekItems.get(firstPosition).groupTitle;
        }
    }
}
