/*
 * Binds one energy-info entry per row of the custom-period list: name, total quantity, peak
 * quantity and the two ratios. Each value goes through StringUtils.defaultIfEmpty with a dash
 * default.
 */
package com.torrelix.useenergy.gassa.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torrelix.common.utils.StringUtils
import com.torrelix.useenergy.gassa.R
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity

class GasSACustomAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_gassa_custom_adpter) {
    public override fun convert(helper: BaseViewHolder?, item: Any?) {
        // The nullable cast accepts null, but a non-null item of any other type throws
        // ClassCastException.
        val bean = item as GasSAEntity.DataBean.TotalMeterEnergyInfosBean?
        helper?.setText(R.id.tv_tab_name, StringUtils.defaultIfEmpty(bean?.name, "——"))
        // When bean or the field is null, Kotlin's toString on a nullable gives the text "null",
        // and that text is what reaches defaultIfEmpty.
        helper?.setText(R.id.tv_all_supply, StringUtils.defaultIfEmpty(bean?.totalQuantity.toString(), "——"))
        helper?.setText(R.id.tv_top_supply, StringUtils.defaultIfEmpty(bean?.peakQuantity.toString(), "——"))
        helper?.setText(R.id.tv_all_supply_scale, StringUtils.defaultIfEmpty(bean?.ratio.toString(), "——"))
        helper?.setText(R.id.tv_top_contribute, StringUtils.defaultIfEmpty(bean?.peakRatio.toString(), "——"))
    }
}
