/*
 * Feeds a view pager: a new UseEnergyFragmentFactory is made on every call and supplies both each
 * page's fragment and the page count.
 */
package com.torrelix.useenergy.me.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.torrelix.useenergy.me.fragment.UseEnergyFragmentFactory

class TipsAdapter( manager: FragmentManager) : FragmentPagerAdapter(manager){

    override fun getItem(position: Int): Fragment = UseEnergyFragmentFactory().createFragment(position)

    override fun getCount(): Int = UseEnergyFragmentFactory().getFragmentSize()
}
