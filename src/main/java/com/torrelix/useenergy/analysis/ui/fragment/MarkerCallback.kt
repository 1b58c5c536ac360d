/*
 * Fills the chart marker's name, date-range and value texts for the bar under the pointer, reading
 * names and values as parallel lists indexed by the bar's x value.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import com.torrelix.useenergy.analysis.ui.activity.AnalyzeActivity
import com.torrelix.useenergy.analysis.ui.cutomview.EnergyBarMarkerView

internal class MarkerCallback(
        private val fragment: AnalyzePlantFragment,
        private val names: ArrayList<String>?,
        private val markerView: EnergyBarMarkerView,
        private val values: ArrayList<Float>?,
        private val unit: String
) : EnergyBarMarkerView.CallBack {
    override fun onCallBack(xValue: Float, label: String?) {
        // toInt truncates toward zero, so 2.7 selects index 2. Also, -0.5 becomes 0 and passes the
        // check below.
        val index = xValue.toInt()
        if (index < 0) return
        // An index past the end of names leaves the marker unchanged. values must be at least as
        // long as names. If names is null, !! throws.
        if (index < names!!.size) {
            markerView.tvName.text = names[index]
            markerView.tvTime.text =
                    (fragment.activity as AnalyzeActivity)
                            .getDateRangeText()

            // For example, a value of 12.5 with unit "t" shows "12.5t".
            markerView.tvValue.text = values!![index].toString() + unit
        }
    }
}
