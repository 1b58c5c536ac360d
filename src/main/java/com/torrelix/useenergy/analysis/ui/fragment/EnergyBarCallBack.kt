/*
 * Fills a chart marker's name, time and value for the touched bar, reading the touched position as
 * an index into index-aligned dates, quantities and the bean's steam entries.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import com.torrelix.useenergy.analysis.net.entity.LineAnalysisBean
import com.torrelix.useenergy.analysis.ui.cutomview.EnergyBarMarkerView

internal class EnergyBarCallBack(
    private val fragment: AnalyzeProductionFragment, private val dates: ArrayList<String>?,
    private val markerView: EnergyBarMarkerView, private val bean: LineAnalysisBean?,
    private val quantities: ArrayList<Float>?, private val unit: String
) : EnergyBarMarkerView.CallBack {
    override fun onCallBack(value: Float, text: String?) {
        // toInt truncates toward zero, so 2.7 picks index 2 and -0.5 still picks 0; only values at
        // or below -1 return early.
        val index = value.toInt()
        if (index < 0) {
            return
        }
        if (index < dates!!.size) {
            markerView.tvName.text = fragment.getAccountName()
            markerView.tvTime.text = bean?.steamResp?.quantityAndFeesInfoBoList!!.get(index).date
            markerView.tvValue.text = "${quantities?.get(index)}${unit}"
        }
    }
}
