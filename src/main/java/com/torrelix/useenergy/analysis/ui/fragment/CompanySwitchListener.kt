/*
 * Redraws a company electricity panel from one bean, captured at construction, whenever the
 * two-way switch moves. The left position hands the whole job to the fragment's
 * bindElectricDetails. Any other position writes the quantity, the max and min contrast entries
 * and a four-bar time-of-use chart straight into the fragment's views, then calls setElectricUnit.
 * Every view lookup goes through fragment.view!!, so the switch must not fire once the fragment's
 * view is gone.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.view.View
import android.widget.TextView
import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisDayWeekCustomBean
import com.torrelix.useenergy.analysis.ui.activity.AnalyzeActivity
import com.torrelix.useenergy.lib_commom.ui.cutomview.ProgressView
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView

/**
 * The bean may be null, and every read below uses safe calls, so a null bean gives each label null
 * text rather than throwing.
 */
internal class CompanySwitchListener(
    private val fragment: CompanyAnalyzeWeekFragment,
    private val bean: CompanyAnalysisDayWeekCustomBean?
) : SwitchView.OnSwitchListener {
    override fun switch(s: SwitchView.Switch) {
        when (s) {
            SwitchView.Switch.LEFT -> {
                fragment.bindElectricDetails(bean)
            }
            else -> {
                // The same quantity goes to both the summary card and the list row, so the two
                // stay in step on the non-left side.
                fragment.view!!.findViewById<View>(R.id.electric)
                    .findViewById<TextView>(R.id.company_value).text = bean?.electric?.quantityAndFee?.quantity
                fragment.view!!.findViewById<View>(R.id.list)
                    .findViewById<TextView>(R.id.item_company_value).text = bean?.electric?.quantityAndFee?.quantity
                // A missing quantityContrast blanks all four contrast labels at once.
                fragment.view!!.findViewById<View>(R.id.electric_contrast)
                    .findViewById<TextView>(R.id.contrast_max_name).text = bean?.electric?.quantityContrast?.maxName
                fragment.view!!.findViewById<View>(R.id.electric_contrast)
                    .findViewById<TextView>(R.id.contrast_max_value).text = bean?.electric?.quantityContrast?.maxValue
                fragment.view!!.findViewById<View>(R.id.electric_contrast)
                    .findViewById<TextView>(R.id.contrast_min_name).text = bean?.electric?.quantityContrast?.minName
                fragment.view!!.findViewById<View>(R.id.electric_contrast)
                    .findViewById<TextView>(R.id.contrast_min_value).text =
                    bean?.electric?.quantityContrast?.minValue
                // Without time-of-use data the list stays empty and the view shows no bars, as on
                // the workshop page.
                val list = ArrayList<ProgressView.Data>()
                // Bars are added in a fixed order (tip, peak, flat, valley), one per quantity
                // field. Each bar takes the host activity's convertUnit result for kWh, and the
                // cast fails if the fragment sits in any other activity.
                bean?.electric?.branchTimeEnergy?.let {
                    list.add(
                        ProgressView.Data(
                            "尖时段",
                            it.tipQuantity,
                            (fragment.activity as AnalyzeActivity).convertUnit("kWh")
                        )
                    )
                    list.add(
                        ProgressView.Data(
                            "峰时段",
                            it.peakQuantity,
                            (fragment.activity as AnalyzeActivity).convertUnit("kWh")
                        )
                    )
                    list.add(
                        ProgressView.Data(
                            "平时段",
                            it.flatQuantity,
                            (fragment.activity as AnalyzeActivity).convertUnit("kWh")
                        )
                    )
                    list.add(
                        ProgressView.Data(
                            "谷时段",
                            it.valleyQuantity,
                            (fragment.activity as AnalyzeActivity).convertUnit("kWh")
                        )
                    )
                }
                // A fresh list is built on every switch and handed over with the chart title.
                fragment.view!!.findViewById<ProgressView>(R.id.share_time).setData("分时电量", list)
                // The raw "kWh" string is passed here, not the convertUnit result that the bars
                // use.
                fragment.setElectricUnit(false, "kWh")
            }
        }
    }

}
