/*
 * Handles a tap on a month: makes it the only checked item, pushes the list back into the adapter,
 * selects the year's tab and finishes CalendarBottomsheetActivity with code 2 and the month as
 * yyyy-MM.
 */
package com.torrelix.common.lib_calendar.view;

import com.torrelix.common.lib_calendar.adapter.ToolsAdapter;
import com.torrelix.common.lib_calendar.bean.DateItem;
import com.torrelix.common.lib_calendar.bean.GroupItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * CalendarMonthFragment月份选择回调
 */
final class MonthSelectListener implements ToolsAdapter.OnItemClickListener {
    final CalendarMonthFragment fragment;

    MonthSelectListener(CalendarMonthFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int groupPosition, int childPosition) {
        // Groups are matched by name and months by title, so the tapped month ends up checked and
        // every other item in every group unchecked.
        for (GroupItem groupItem : fragment.yearItems) {
            if (this.fragment.yearItems.get(groupPosition).name.equals(groupItem.name)) {
                for (DateItem dateItem : groupItem.items) {
                    if (this.fragment.yearItems.get(groupPosition).items.get(childPosition).title.equals(dateItem.title)) {
                        dateItem.checked = true;
                    } else {
                        dateItem.checked = false;
                    }
                }
            } else {
                for (DateItem dateItem : groupItem.items) {
                    dateItem.checked = false;
                }
            }
        }
        this.fragment.monthAdapter.setItems(this.fragment.yearItems);
        this.fragment.tabLayout.setTabSelected(groupPosition);
        final Calendar gCal = Calendar.getInstance();
        // Day 1 keeps the month from rolling over into the next one; group "2019" with item "3"
        // sets month index 2 and formats as "2019-03".
        gCal.set(Integer.parseInt(fragment.yearItems.get(groupPosition).name), Integer.parseInt(fragment.yearItems.get(groupPosition).items.get(childPosition).title) - 1, 1);
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
        String selectedDate = monthFormat.format(gCal.getTime());
        // The cast holds only when the fragment is hosted by CalendarBottomsheetActivity.
        CalendarBottomsheetActivity cba = (CalendarBottomsheetActivity) this.fragment.getActivity();
        cba.finishWithResult(2, selectedDate);
    }
}
