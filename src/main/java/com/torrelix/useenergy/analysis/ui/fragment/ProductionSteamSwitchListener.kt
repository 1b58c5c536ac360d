/*
 * Switches a production steam panel between two renderings of one bean. Both sides first clear the
 * shared dates and quantities lists, which the fragment also draws from. The left side refills
 * them through setSteamData. The other side refills them here, sets the quantity label, draws the
 * line chart in t and sets the steam unit.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.view.View
import android.widget.TextView
import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.net.entity.LineAnalysisBean
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView

internal class ProductionSteamSwitchListener(
    private val fragment: AnalyzeProductionFragment, private val dates: ArrayList<String>,
    private val quantities: ArrayList<Float>, private val bean: LineAnalysisBean
) : SwitchView.OnSwitchListener {
    override fun switch(s: SwitchView.Switch) {
        when (s) {
            SwitchView.Switch.LEFT -> {
                dates.clear()
                quantities.clear()
                fragment.setSteamData(bean, dates, quantities)
            }
            else -> {
                fragment.view!!.findViewById<View>(R.id.steam)
                    .findViewById<TextView>(R.id.company_value).text = bean.steamResp?.quantityAndFeeResp?.quantity
                dates.clear()
                quantities.clear()
                val list = bean.steamResp?.quantityAndFeesInfoBoList
                // An empty or missing entry list leaves both lists empty and skips the chart
                // redraw, but the unit is still set.
                if (null != list && list.size > 0) {
                    list.forEach {
                        // 带时间的日期取小时，否则取日
                        if (it.date.length > 11) {
                            // For a yyyy-MM-dd HH:mm string, indices 11 to 12 hold HH; for
                            // yyyy-MM-dd, indices 8 to 9 hold dd, so each label is two digits.
                            dates.add(it.date.substring(11, 13))
                        } else {
                            dates.add(it.date.substring(8, 10))
                        }
                        // Each quantity is added right after its label, which keeps both lists
                        // index-aligned for the chart and the marker.
                        quantities.add(it.quantity)
                    }
                    fragment.drawLineChart(bean, dates, quantities, "t")
                }
                fragment.setSteamUnit(false, "t")
            }
        }
    }

}
