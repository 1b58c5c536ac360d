/*
 * Keeps CalendarMonthFragment's year tabs in step with its month list while the user drags the
 * list, using the scroll flags that the fragment shares with its touch and tab listeners.
 */
package com.torrelix.common.lib_calendar.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 用户滚动列表时同步左侧年份选项卡
 */
final class MonthScrollListener extends RecyclerView.OnScrollListener {

    final CalendarMonthFragment fragment;

    MonthScrollListener(CalendarMonthFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Stays 0 when layoutManager is null, because the instanceof test also fails on null.
        int curFirstVisibleItem = 0;
        if (this.fragment.layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.fragment.layoutManager;
            curFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        }
        // Only drag-driven scrolls move the tab. The first visible adapter position serves as the
        // tab index, and the tab is selected once each time that position changes, e.g. moving
        // from position 1 to 2 unlocks and then selects tab 2.
        if (this.fragment.userScrolling) {
            if (this.fragment.lastTabIndex != curFirstVisibleItem) {
                this.fragment.tabSelectionLocked = false;
            }
            if (!this.fragment.tabSelectionLocked) {
                this.fragment.tabSelectionLocked = true;
                this.fragment.tabLayout.setTabSelected(curFirstVisibleItem);
            }
            this.fragment.lastTabIndex = curFirstVisibleItem;
        }
    }
}
