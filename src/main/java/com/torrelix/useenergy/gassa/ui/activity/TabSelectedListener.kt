/*
 * Restyles tab labels as the selection moves. The selected tab's custom view gets 20sp blue text
 * and the tab losing selection gets 12sp gray text, while reselection does nothing. Only custom
 * views that are TextViews are changed; any other view is left as it is.
 */
package com.torrelix.useenergy.gassa.ui.activity

import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.torrelix.useenergy.gassa.R

class TabSelectedListener constructor(private val activity: GasSAActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // The !! throws if a null tab is passed in.
        when (val view = tab!!.customView) {
            is TextView -> {
                view.textSize = 12f
                view.setTextColor(ContextCompat.getColor(activity.currentActivity, R.color.gray_333333))
            }
        }

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (val view = tab!!.customView) {
            is TextView -> {
                view.textSize = 20f
                view.setTextColor(ContextCompat.getColor(activity.currentActivity, R.color.blue_0780ED))
            }
        }
    }
}
