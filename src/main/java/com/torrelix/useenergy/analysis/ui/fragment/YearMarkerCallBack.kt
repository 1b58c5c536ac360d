/*
 * Sets the yearly bar chart's marker popup to the highlighted bar's name, the activity's date
 * range text and the value followed by the unit.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import com.torrelix.useenergy.analysis.ui.activity.AnalyzeActivity
import com.torrelix.useenergy.analysis.ui.cutomview.EnergyBarMarkerView

internal class YearMarkerCallBack constructor(
    private val fragment: CompanyAnalyzeYearFragment,
    private val list_name: ArrayList<String>,
    private val markerView:EnergyBarMarkerView,
    private val list_value:ArrayList<Float>,
    private val unit:String
): EnergyBarMarkerView.CallBack {
    override fun onCallBack(index: Float, value: String) {
        // Truncation maps index 0.9 to 0 and -0.5 to 0; only a truncated value below zero returns
        // early.
        if(index.toInt()<0){
            return
        }
        // The bound comes from list_name alone, so list_value needs at least as many entries.
        if(index.toInt()<list_name.size){
            markerView.tvName.text = list_name[index.toInt()]
            // The host activity must be an AnalyzeActivity or the cast throws.
            markerView.tvTime.text= (fragment.activity as AnalyzeActivity).getDateRangeText()
            markerView.tvValue.text="${list_value[index.toInt()]}$unit"
        }
    }
}
