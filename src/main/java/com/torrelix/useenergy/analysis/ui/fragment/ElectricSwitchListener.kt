/*
 * Drives the electricity section of AnalyzePlantFragment from a two-position SwitchView. The left
 * position hands the bean fixed at construction to fragment.showElectricData. The right position
 * fills the comparison widgets from that same bean: the company quantity, the max/min contrast
 * block, and four time-of-use bars in the share_time ProgressView. It ends with
 * fragment.setElectricUnit. Every lookup dereferences fragment.view!!, so switch must only run
 * while the fragment's view exists. Every unit label comes from the host activity cast to
 * AnalyzeActivity.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.view.View
import android.widget.TextView

import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.net.entity.WorkShopAnalysisBean
import com.torrelix.useenergy.analysis.ui.activity.AnalyzeActivity
import com.torrelix.useenergy.lib_commom.ui.cutomview.ProgressView
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView

class ElectricSwitchListener(
        private val fragment: AnalyzePlantFragment,
        private val bean: WorkShopAnalysisBean?
) : SwitchView.OnSwitchListener {
    /**
     * Runs on every switch change. The bean never changes, so selecting the same position again
     * redraws the same data.
     */
    override fun switch(s: SwitchView.Switch) {
        if (s == SwitchView.Switch.LEFT) {
            //显示电
            fragment.showElectricData(bean)
        } else {
            //电对比
            val companyValue =
                    fragment.view!!.findViewById<View>(R.id.electric)
                            .findViewById<TextView>(R.id.company_value)
            // A null anywhere in the chain sets null text, which a TextView shows as empty.
            companyValue.text = bean?.electricResp?.quantityAndFee?.quantity//设置机构用电量
            //设置用电量对比
            bean?.electricResp?.quantityContrast?.let {
                val electricContrast =
                        fragment.view!!.findViewById<View>(R.id.electric_contrast)
                electricContrast.findViewById<TextView>(R.id.contrast_max_name).text =
                        it.maxName
                electricContrast.findViewById<TextView>(R.id.contrast_max_value).text =
                        it.maxValue
                electricContrast.findViewById<TextView>(R.id.contrast_min_name).text =
                        it.minName
                electricContrast.findViewById<TextView>(R.id.contrast_min_value).text =
                        it.minValue
            } ?: run {
                fragment.view!!.findViewById<View>(R.id.electric_contrast).visibility = View.GONE
            }
            //电的分时电量
            val data = ArrayList<ProgressView.Data>()
            // Each quantity uses !!, so a single null quantity throws NullPointerException. If
            // branchTimeEnergy itself is null, data stays empty. Bars are added in the fixed order
            // tip, peak, flat, valley.
            bean?.electricResp?.branchTimeEnergy?.let {
                data.add(
                        ProgressView.Data(
                                "尖时段",
                                it.tipQuantity!!,
                                (fragment.activity as AnalyzeActivity)
                                        .convertUnit("kWh")
                        )
                )

                data.add(
                        ProgressView.Data(
                                "峰时段",
                                it.peakQuantity!!,
                                (fragment.activity as AnalyzeActivity)
                                        .convertUnit("kWh")
                        )
                )
                data.add(
                        ProgressView.Data(
                                "平时段",
                                it.flatQuantity!!,
                                (fragment.activity as AnalyzeActivity)
                                        .convertUnit("kWh")
                        )
                )
                data.add(
                        ProgressView.Data(
                                "谷时段",
                                it.valleyQuantity!!,
                                (fragment.activity as AnalyzeActivity)
                                        .convertUnit("kWh")
                        )
                )
            }
            // Called even when data is empty, so the chart is always replaced.
            fragment.view!!.findViewById<ProgressView>(R.id.share_time).setData("分时电量", data)
            // Applies the same converted kWh label that the bars use.
            fragment.setElectricUnit(
                    false,
                    (fragment.activity as AnalyzeActivity)
                            .convertUnit("kWh")
            )
        }
    }
}
