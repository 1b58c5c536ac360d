/*
 * Pager adapter that asks GasSAFragmentFactory for each page by position, passing along the
 * arguments bundle it was built with. It also records whichever page the pager reports as primary,
 * so callers can reach the visible fragment through primaryFragment.
 */
package com.torrelix.useenergy.gassa.ui.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

/**
 * describe ：adapter
 */
class GasSAAdapter(manager: FragmentManager, private var arguments: Bundle?) : FragmentPagerAdapter(manager) {

    override fun getCount(): Int = GasSAFragmentFactory.getMaxFragmentCount()

    var primaryFragment: Fragment? = null

    override fun getItem(position: Int): Fragment = GasSAFragmentFactory.createFragment(position, arguments)

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // FragmentPagerAdapter hands back the Fragment that getItem produced, so this cast holds
        // for every page.
        this.primaryFragment = obj as Fragment
        }
    }
