/*
 * Styles tab titles by selection state: a selected tab's TextView gets 21sp blue text, and an
 * unselected one goes back to 12sp gray; reselecting a tab changes nothing.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.widget.TextView
import useenergy.fannneng.com.conmpanyanalyze.R

class TabSelectedListener(private val activity: AnalyzeActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // A null tab throws here, and a tab with no custom view, or one that isn't a TextView, is
        // left as it is.
        var view = tab!!.customView
        if (view == null) {
            return
        }
        if (view is TextView) {
            view.setTextSize(12F)
            view.setTextColor(ContextCompat.getColor(activity,R.color.gray_333333))
        }

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        var view = tab!!.customView
        if (view == null) {
            return
        }
        if (view is TextView) {
            view.setTextSize(21F)
            view.setTextColor(ContextCompat.getColor(activity,R.color.blue_0780ED))
        }
    }

}
