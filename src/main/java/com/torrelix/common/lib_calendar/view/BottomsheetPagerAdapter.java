package com.torrelix.common.lib_calendar.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The page count comes from titles, so fragments needs at least as many entries. Index i of both
 * lists describes the same page.
 */
final class BottomsheetPagerAdapter extends FragmentPagerAdapter {
    final List fragments;
    final ArrayList titles;
    final CalendarBottomsheetActivity activity;

    BottomsheetPagerAdapter(CalendarBottomsheetActivity activity,FragmentManager fm, List frgments, ArrayList titles) {
        super(fm);
        this.activity = activity;
        this.fragments = frgments;
        this.titles = titles;
    }

    @Override
    public final Fragment getItem(int position) {
        // The raw list is cast on each access, so every entry must be a Fragment.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.titles.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }
}
