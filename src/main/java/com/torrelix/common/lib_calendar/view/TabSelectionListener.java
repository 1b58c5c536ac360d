/*
 * Enlarges the title of the selected bottom-sheet tab to 21 sp and shrinks each deselected one to
 * 12 sp. Only tabs whose custom view is a LinearLayout are touched, and that layout's first child
 * must be a TextView. Reselecting a tab changes nothing.
 */
package com.torrelix.common.lib_calendar.view;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * viewPaper切换监听器
 */
final class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    final CalendarBottomsheetActivity activity;

    TabSelectionListener(CalendarBottomsheetActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null && view instanceof LinearLayout) {
            TextView tv = (TextView) ((LinearLayout) view).getChildAt(0);
            tv.setTextSize(21.0F);
        }
    }
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null && view instanceof LinearLayout) {
            TextView tv = (TextView) ((LinearLayout) view).getChildAt(0);
            tv.setTextSize(12.0F);
        }
    }
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
