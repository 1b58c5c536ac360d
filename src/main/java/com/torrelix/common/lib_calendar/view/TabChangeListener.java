/*
 * When the user picks a year tab, highlights it and scrolls that year's group to the top of the
 * month list; userScrolling is cleared first so MonthScrollListener leaves the tab alone during
 * the scroll. Reselecting a tab does nothing.
 */
package com.torrelix.common.lib_calendar.view;

import q.rorbin.verticaltablayout.VerticalTabLayout;

/**
 * 左侧年份选项卡点击回调
 */
final class TabChangeListener implements VerticalTabLayout.OnTabSelectedListener {

    final CalendarMonthFragment fragment;

    TabChangeListener(CalendarMonthFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(int index) {
        this.fragment.selectTab(index);
        this.fragment.userScrolling = false;
        this.fragment.scrollToItem(index);
    }

    @Override
    public final void onTabReselected() {
    }
}
