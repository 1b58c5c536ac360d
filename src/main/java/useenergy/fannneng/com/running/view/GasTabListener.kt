/*
 * Styles the tabs of a GasAllFragment's TabLayout and logs analytics for each tab. Unselected
 * custom TextView tabs become 12sp gray and selected ones 13sp blue. On selection the tab text is
 * matched against fragment.titles to pick one of three event names, and each event is sent with
 * the stored login_id as deviceID.
 */
package useenergy.fannneng.com.running.view

import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.lib_commom.util.AnalyticsUtils
import useenergy.fannneng.com.running.R

class GasTabListener(private val fragment: GasAllFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {}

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
     * The tab and the fragment's context are asserted non-null, so the fragment must be attached.
     * Unlike EleTabListener, no current tag is stored, and text that matches none of titles[0..2]
     * logs nothing.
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

        when(text) {
            fragment.titles[0] -> AnalyticsUtils.helper.onEvent(fragment.context!!, "btn_supply_unit_click", "deviceID", SpUtils.getString("login_id"))
            fragment.titles[1] -> AnalyticsUtils.helper.onEvent(fragment.context!!, "btn_accounting_unit_click", "deviceID", SpUtils.getString("login_id"))
            fragment.titles[2] -> AnalyticsUtils.helper.onEvent(fragment.context!!, "btn_sale_unit_click", "deviceID", SpUtils.getString("login_id"))
        }
    }
}
