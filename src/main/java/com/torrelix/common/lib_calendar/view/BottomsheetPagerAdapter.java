/*
 * Supplies the bottom-sheet pager with one fragment and one tab title per page, taken from two
 * parallel lists that CalendarBottomsheetActivity passes in.
 */
package com.torrelix.common.lib_calendar.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

final class BottomsheetPagerAdapter extends FragmentPagerAdapter {
    final List<Fragment> fragments;
    final ArrayList<String> titles;
    final CalendarBottomsheetActivity activity;

    BottomsheetPagerAdapter(CalendarBottomsheetActivity activity,FragmentManager fm, List<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        // The page count comes from titles, so fragments must hold at least as many entries as
        // titles, because getItem indexes it with every position below this count.
        return this.titles.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
