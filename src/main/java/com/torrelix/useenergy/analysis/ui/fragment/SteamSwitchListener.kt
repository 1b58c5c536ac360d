/*
 * Drives the steam section of AnalyzePlantFragment from a two-position SwitchView. The left
 * position redraws through fragment.showSteamData. The right position sets the company quantity,
 * the chart title and the max/min contrast texts. It then rebuilds the shared names/values lists
 * from the ranking, draws them as a bar chart and calls setSteamUnit, always with the unit "t".
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.view.View
import android.widget.TextView

import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.net.entity.WorkShopAnalysisBean
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView

import java.util.ArrayList

/**
 * names and values are the fragment's lists, so the lists refilled here are the same ones the left
 * position later passes to showSteamData.
 */
class SteamSwitchListener(
        private val fragment: AnalyzePlantFragment,
        private val bean: WorkShopAnalysisBean?,
        private val names: ArrayList<String>?,
        private val values: ArrayList<Float>?
) : SwitchView.OnSwitchListener {
    override fun switch(s: SwitchView.Switch) {
        if (s == SwitchView.Switch.LEFT) {
            //显示汽
            fragment.showSteamData(bean, names, values)
        } else {
            //显示汽对比
            val companyValue1 =
                    fragment.view!!.findViewById<View>(R.id.steam)
                            .findViewById<TextView>(R.id.company_value)
            // A null anywhere in the chain leaves the text empty.
            companyValue1.text = bean?.steamResp?.quantityAndFeeResp?.quantity//设置机构用气量
            fragment.view!!.findViewById<View>(R.id.steam_chart)
                    .findViewById<TextView>(R.id.barchart_title).text = "生产线用汽量"
            //设置用汽量对比
            val steamContrast = fragment.view!!.findViewById<View>(R.id.steam_contrast)
            // Unlike the electricity listener, a missing contrast does not hide the block. All
            // four texts are simply set to null and show empty.
            steamContrast.findViewById<TextView>(R.id.contrast_max_name).text =
                    bean?.steamResp?.quantityContrast?.maxName
            steamContrast.findViewById<TextView>(R.id.contrast_max_value).text =
                    bean?.steamResp?.quantityContrast?.maxValue
            steamContrast.findViewById<TextView>(R.id.contrast_min_name).text =
                    bean?.steamResp?.quantityContrast?.minName
            steamContrast.findViewById<TextView>(R.id.contrast_min_value).text =
                    bean?.steamResp?.quantityContrast?.minValue
            // The lists are cleared first so that repeated switching does not append duplicates.
            // If quantityRanking is null, both lists stay empty and an empty chart is drawn.
            names?.clear()
            values?.clear()
            bean?.steamResp?.quantityRanking?.let { it ->
                it.forEach {
                    // Adding names and values together keeps names[i] paired with values[i], in
                    // ranking order.
                    names?.add(it.name)
                    values?.add(it.value)
                }
            }

            // These are the same list objects the fragment holds, so the contents filled here are
            // what the fragment later draws and reads.
            fragment.drawBarChart(names, values, "t")
            fragment.setSteamUnit(false, "t")
        }
    }
}
