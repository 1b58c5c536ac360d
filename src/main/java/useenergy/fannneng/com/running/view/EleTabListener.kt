/*
 * Styles the tabs of an EleFragment's TabLayout and records analytics when a tab is picked.
 * Unselected custom TextView tabs go to 12sp gray and selected ones to 13sp blue. Selecting a tab
 * also stores its text in fragment.currentTag and logs an event chosen by matching that text
 * against fragment.titles.
 */
package useenergy.fannneng.com.running.view

import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.lib_commom.util.AnalyticsUtils
import useenergy.fannneng.com.running.R

class EleTabListener(private val fragment: EleFragment) : TabLayout.OnTabSelectedListener {


    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab!!.customView != null) {
            if (tab.customView is TextView) {
                val tv = tab.customView as TextView
                tv.textSize = 12f
                tv.setTextColor(ContextCompat.getColor(fragment.context!!, R.color.gray_333333))
            }
        }
    }

    /**
     * The tab and the fragment's context are asserted non-null, so this must run while the
     * fragment is attached. A tab whose text matches none of titles[0..2] still updates currentTag
     * but logs no event.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab!!.customView != null) {
            if (tab.customView is TextView) {
                val tv = tab.customView as TextView
                tv.textSize = 13f
                tv.setTextColor(ContextCompat.getColor(fragment.context!!, R.color.blue_0780ED))
            }
        }
        val text = tab.text
        fragment.currentTag = text.toString()
        when(text) {
            fragment.titles[0] -> AnalyticsUtils.helper.onEvent(fragment.context!!, "btn_trans_load_monitor_click", "deviceID", SpUtils.getString("login_id"))
            fragment.titles[1] -> AnalyticsUtils.helper.onEvent(fragment.context!!, "btn_loop_safe_flow_monitor_click", "deviceID", SpUtils.getString("login_id"))
            fragment.titles[2] -> AnalyticsUtils.helper.onEvent(fragment.context!!, "btn_electric_quality_click", "deviceID", SpUtils.getString("login_id"))
        }
    }

}
