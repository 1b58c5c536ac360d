/*
 * Handles the two-way switch for the steam section of the yearly analysis screen. On LEFT it
 * delegates to bindSteamDetails with the bean and both lists. Otherwise it fills the quantity,
 * chart title and max/min contrast text views from the bean, rebuilds the name and value lists
 * from the bean's quantity ranking, redraws the bar chart in "t" and sets the steam unit. The
 * lists are the fragment's own objects, changed in place, so every holder sees the new contents.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.view.View
import android.widget.TextView
import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisMonthYearBean
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView

/**
 * 切换 电 - 蒸汽切换
 */
class SteamYearSwitchListener constructor(
    private val fragment: CompanyAnalyzeYearFragment,
    private val bean: CompanyAnalysisMonthYearBean,
    private val list_name: ArrayList<String>,
    private val list_value:ArrayList<Float>
) : SwitchView.OnSwitchListener {
    override fun switch(s: SwitchView.Switch) {
        if(s== SwitchView.Switch.LEFT){
            fragment.bindSteamDetails(bean,list_name,list_value)
        }else{
            // Requires the fragment's view to be attached; a null steam section or field leaves
            // the text empty.
            fragment.view!!.findViewById<View>(R.id.steam).findViewById<TextView>(R.id.company_value).text=bean?.steam?.quantityAndFeeResp?.quantity
            fragment.view!!.findViewById<View>(R.id.steam_chart).findViewById<TextView>(R.id.barchart_title).text="车间用汽量"
            fragment.view!!.findViewById<View>(R.id.steam_contrast).findViewById<TextView>(R.id.contrast_max_name).text=bean?.steam?.quantityContrast?.maxName
            fragment.view!!.findViewById<View>(R.id.steam_contrast).findViewById<TextView>(R.id.contrast_max_value).text=bean?.steam?.quantityContrast?.maxValue
            fragment.view!!.findViewById<View>(R.id.steam_contrast).findViewById<TextView>(R.id.contrast_min_name).text=bean?.steam?.quantityContrast?.minName
            fragment.view!!.findViewById<View>(R.id.steam_contrast).findViewById<TextView>(R.id.contrast_min_value).text=bean?.steam?.quantityContrast?.minValue

            // Both lists are cleared before refilling so they stay the same length and
            // index-aligned: a ranking of three entries gives three names and three values, where
            // index i in each list is the same entry. If steam or its ranking is null, both lists
            // stay empty.
            list_name.clear()
            list_value.clear()
            bean.steam?.quantityRanking?.apply {
                forEach {
                    list_name.add(it.name)
                    list_value.add(it.value)
                }
            }
            // Drawn only after the lists are refilled, so the bars match the new ranking.
            fragment.drawBarChart(list_name,list_value,"t")
            fragment.setSteamUnit(false,"t")
        }
    }
}
