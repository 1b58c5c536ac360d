/*
 * Restyles a tab's custom view as the selection moves: the newly selected tab becomes 13sp blue
 * and the one left becomes 12sp gray, with colors resolved through the main fragment's activity.
 * Reselecting does nothing, and a tab whose custom view is missing or is not itself a TextView
 * stays as it is.
 */
package com.torrelix.useenergy.supandmark.ui.fragment

import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.torrelix.useenergy.supandmark.R

class SupAndMarketTabListener(private val fragment: SupAndMarketMainFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        var customView = tab!!.customView
        if (customView != null && customView is TextView) {
            val tabTxt = customView as TextView
            tabTxt.textSize = 12f
            tabTxt.setTextColor(
                ContextCompat.getColor(fragment.appCompatActivity, R.color.gray_333333))
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        var customView = tab!!.customView
        if (customView != null && customView is TextView) {
            val tabTxt = customView as TextView
            tabTxt.textSize = 13f
            tabTxt.setTextColor(
                ContextCompat.getColor(fragment.appCompatActivity, R.color.blue_0780ED))
        }
    }
}
