package com.torrelix.useenergy.analysis.ui.fragment

import android.view.View
import android.widget.TextView
import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisDayWeekCustomBean
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView
import kotlin.jvm.internal.Ref

/**
 * 切换 电 - 蒸汽切换
 */
class WeekSwitchListener constructor(
    private val fragment: CompanyAnalyzeWeekFragment,
    private val bean: CompanyAnalysisDayWeekCustomBean?,
    private val list_name: Ref.ObjectRef<ArrayList<String>?>,
    private val list_value: Ref.ObjectRef<ArrayList<Float>?>
) : SwitchView.OnSwitchListener {
    /**
     * LEFT restores the default steam details. Any other position shows the quantity figures and
     * rebuilds the ranking chart in tonnes.
     */
    override fun switch_(s: SwitchView.Switch) {
        if(s== SwitchView.Switch.LEFT){
            fragment.bindSteamDetails(bean,list_name.element,list_value.element)
        }else{
            // A null bean or missing field sets null text, which the TextView shows as empty.
            fragment.requireView().findViewById<View>(R.id.steam).findViewById<TextView>(R.id.company_value).text=bean?.steam?.quantityAndFeeResp?.quantity
            fragment.requireView().findViewById<View>(R.id.steam_chart).findViewById<TextView>(R.id.barchart_title).text="车间用汽量"
            fragment.requireView().findViewById<View>(R.id.steam_contrast).findViewById<TextView>(R.id.contrast_max_name).text=bean?.steam?.quantityContrast?.maxName
            fragment.requireView().findViewById<View>(R.id.steam_contrast).findViewById<TextView>(R.id.contrast_max_value).text=bean?.steam?.quantityContrast?.maxValue
            fragment.requireView().findViewById<View>(R.id.steam_contrast).findViewById<TextView>(R.id.contrast_min_name).text=bean?.steam?.quantityContrast?.minName
            fragment.requireView().findViewById<View>(R.id.steam_contrast).findViewById<TextView>(R.id.contrast_min_value).text=bean?.steam?.quantityContrast?.minValue

            // The lists live in Ref holders and are refilled in place. If an element is null,
            // these calls do nothing and drawChart receives null.
            list_name.element?.clear()
            list_value.element?.clear()
            // A missing ranking leaves both lists empty. Names and values stay paired by index.
            bean?.steam?.quantityRanking?.apply {
                forEach {
                    list_name.element?.add(it.name)
                    list_value.element?.add(it.value)
                }
            }
            fragment.drawChart(list_name.element,list_value.element, "t")
            fragment.setSteamUnit(false,"t")
        }
    }
}
