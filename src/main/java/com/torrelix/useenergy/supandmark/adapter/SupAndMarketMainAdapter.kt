/*
 * Backs a FragmentPagerAdapter with SupAndMarketFragmentFactory, so the page count and the
 * fragments come from the factory and share its cache.
 */
package com.torrelix.useenergy.supandmark.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class SupAndMarketMainAdapter(manager:FragmentManager): FragmentPagerAdapter(manager) {
    override fun getItem(position: Int): Fragment {
        return SupAndMarketFragmentFactory.createFragment(position)
    }

    override fun getCount(): Int {
        return SupAndMarketFragmentFactory.getFragmentSize()
    }


}
