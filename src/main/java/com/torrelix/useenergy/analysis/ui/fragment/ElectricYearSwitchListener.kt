/*
 * Handles the two-way switch for the electricity section of the yearly company analysis screen. On
 * LEFT it hands the bean back to the fragment's own electric binding. On any other position it
 * writes the quantity and max/min contrast fields from the same bean into text views under the
 * fragment's view, then sets a fixed unit label. The bean is captured at construction, so each
 * switch shows that bean's data, not any later one.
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
class ElectricYearSwitchListener constructor(
    private val fragment: CompanyAnalyzeYearFragment,
    private val bean:CompanyAnalysisMonthYearBean?
) : SwitchView.OnSwitchListener {
    override fun switch(s: SwitchView.Switch) {
        if(s== SwitchView.Switch.LEFT){
            fragment.bindElectricDetails(bean)
        }else{
            // The fragment's view must exist when the switch fires, or the !! throws. A null bean
            // or missing nested field passes null, which leaves that TextView empty.
            fragment.view!!.findViewById<View>(R.id.electric).findViewById<TextView>(R.id.company_value).text=bean?.electric?.quantityAndFee?.quantity
            fragment.view!!.findViewById<View>(R.id.list).findViewById<TextView>(R.id.item_company_value).text=bean?.electric?.quantityAndFee?.quantity
            fragment.view!!.findViewById<View>(R.id.electric_contrast).findViewById<TextView>(R.id.contrast_max_name).text=bean?.electric?.quantityContrast?.maxName
            fragment.view!!.findViewById<View>(R.id.electric_contrast).findViewById<TextView>(R.id.contrast_max_value).text=bean?.electric?.quantityContrast?.maxValue
            fragment.view!!.findViewById<View>(R.id.electric_contrast).findViewById<TextView>(R.id.contrast_min_name).text=bean?.electric?.quantityContrast?.minName
            fragment.view!!.findViewById<View>(R.id.electric_contrast).findViewById<TextView>(R.id.contrast_min_value).text=bean?.electric?.quantityContrast?.minValue

            // The false flag and the unit string go to setElectricUnit unchanged, and what the
            // flag does is decided there.
            fragment.setElectricUnit(false,"万kWh")
        }

    }
}
