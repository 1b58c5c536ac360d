/*
 * Reacts to a tap on a title-strip tab by recolouring every tab so that only the tapped one is
 * highlighted, then smoothly scrolling the fragment's week list to the item whose title equals the
 * tab text.
 */
package com.torrelix.common.lib_calendar.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torrelix.common.lib_calendar.bean.TimeLineItem;

final class CalendarWeekClickListener implements View.OnClickListener {

    final CalendarWeekFragmentFix fragment;

    CalendarWeekClickListener(CalendarWeekFragmentFix fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Each titleLayout child is cast to TextView, so the strip may hold nothing else.
        for (int i = 0; i < fragment.titleLayout.getChildCount(); i++) {
            if (v == fragment.titleLayout.getChildAt(i)) {
                ((TextView) fragment.titleLayout.getChildAt(i)).setTextColor(Color.parseColor("#0780ED"));
                ((TextView) fragment.titleLayout.getChildAt(i)).setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                ((TextView) fragment.titleLayout.getChildAt(i)).setTextColor(Color.parseColor("#666666"));
                ((TextView) fragment.titleLayout.getChildAt(i)).setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
        }
        String date = ((TextView) v).getText().toString();
        for (int i = 0; i < fragment.weekItems.size(); i++) {
            // Matches on title, not groupTitle; only the first match scrolls, and no match leaves
            // the list where it is.
            if (fragment.weekItems.get(i).title.equals(date)) {
                fragment.weekRecycler.smoothScrollToPosition(i);
                break;
            }
        }
    }
}
