/*
 * Switches a production electricity panel between two renderings of one bean. The left position
 * delegates to the fragment's setElectricData. The other position writes the electric quantity and
 * a four-bar time-of-use chart straight into the fragment's views, then sets the electric unit.
 * Unlike the company listener, it requires the time-of-use data to be present.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.view.View
import android.widget.TextView
import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.net.entity.LineAnalysisBean
import com.torrelix.useenergy.analysis.ui.activity.AnalyzeActivity
import com.torrelix.useenergy.lib_commom.ui.cutomview.ProgressView
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView

/**
 * 自定义的按钮切换控件监听
 */
internal class ProductionSwitchListener(
    private val fragment: AnalyzeProductionFragment,
    private val bean: LineAnalysisBean
) : SwitchView.OnSwitchListener {
    override fun switch(s: SwitchView.Switch) {
        when (s) {
            SwitchView.Switch.LEFT -> {
                fragment.setElectricData(bean)
            }
            else -> {
                // view!! throws if the fragment has no view yet, so this listener must only
                // fire while the view exists.
                fragment.view!!.findViewById<View>(R.id.electric)
                    .findViewById<TextView>(R.id.company_value).text = bean.electricResp?.quantityAndFee?.quantity
                val list = ArrayList<ProgressView.Data>()
                // Each !! requires electricResp, branchTimeEnergy and the quantity itself to be
                // non-null. If any is missing, a NullPointerException is thrown here, after the
                // quantity label is already set but before the chart is touched.
                list.add(
                    ProgressView.Data(
                        "尖时段",
                        bean.electricResp?.branchTimeEnergy?.tipQuantity!!,
                        (fragment.activity as AnalyzeActivity).convertUnit("kWh")
                    )
                )
                list.add(
                    ProgressView.Data(
                        "峰时段",
                        bean.electricResp?.branchTimeEnergy?.peakQuantity!!,
                        (fragment.activity as AnalyzeActivity).convertUnit("kWh")
                    )
                )
                list.add(
                    ProgressView.Data(
                        "平时段",
                        bean.electricResp?.branchTimeEnergy?.flatQuantity!!,
                        (fragment.activity as AnalyzeActivity).convertUnit("kWh")
                    )
                )
                list.add(
                    ProgressView.Data(
                        "谷时段",
                        bean.electricResp?.branchTimeEnergy?.valleyQuantity!!,
                        (fragment.activity as AnalyzeActivity).convertUnit("kWh")
                    )
                )
                // Bars go in a fixed order (tip, peak, flat, valley), each with the unit string
                // the host activity returns for kWh.
                fragment.view!!.findViewById<ProgressView>(R.id.share_time).setData("分时电量", list)
                // The unit passed here is the converted kWh string, the same one the bars carry.
                fragment.setElectricUnit(false, (fragment.activity as AnalyzeActivity).convertUnit("kWh"))
            }
        }
    }

}
