/*
 * A pager adapter that gets each page, and the page count, from a new HomeFragmentFactory on every
 * call. Each new factory starts with an empty cache, so every getItem call builds a fragment.
 * FragmentPagerAdapter calls getItem only when its fragment manager has no fragment for that
 * position.
 */
package com.torrelix.useenergy.useenergy;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    Context context;
    public HomeViewPagerAdapter(FragmentManager fragmentManager, Context context){
        super(fragmentManager);
        this.context = context;

    }
    @Override
    public Fragment getItem(int position) {
        return new HomeFragmentFactory().createFragment(position);
    }
    @Override
    public int getCount()
    {
        return new HomeFragmentFactory().getFragmentSize();
    }
}
