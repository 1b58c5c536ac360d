/*
 * Binds one working-condition entry per row of today's list: meter name, instantaneous flow,
 * temperature and pressure. The three readings use a dash default.
 */
package com.torrelix.useenergy.gassa.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torrelix.common.utils.StringUtils
import com.torrelix.useenergy.gassa.R
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity

/**
 * describe ：今日
 */
class GasSATodayAdapter() : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_gassa_today_adpter) {
    public override fun convert(helper: BaseViewHolder?, item: Any?) {
        val bean = item as GasSAEntity.DataBean.WorkingConditionAnalysisBean?
        helper?.setText(R.id.tv_tab_name, bean?.meterName)
        // A null bean or reading turns into the text "null" before defaultIfEmpty sees it.
        helper?.setText(R.id.tv_tab_flow_content, StringUtils.defaultIfEmpty(bean?.instantaneousFlow.toString(), "——"))
        helper?.setText(R.id.tv_tab_temp_content, StringUtils.defaultIfEmpty(bean?.temperature.toString(), "——"))
        helper?.setText(R.id.tv_tab_pressure_content, StringUtils.defaultIfEmpty(bean?.pressure.toString(), "——"))

    }
}
