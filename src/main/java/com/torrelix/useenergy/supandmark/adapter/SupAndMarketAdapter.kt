/*
 * Binds each purchase ranking entry to an item_sam_work_shop row, filling in its name, quantity
 * and unit.
 */
package com.torrelix.useenergy.supandmark.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torrelix.common.utils.StringUtils
import com.torrelix.useenergy.supandmark.R
import com.torrelix.useenergy.supandmark.net.entity.SupAndMarketEntity

class SupAndMarketAdapter private constructor(layoutResId :Int):BaseQuickAdapter<Any,BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder?, item: Any?) {
       // Any item of another type throws ClassCastException here.
       val bean= item as SupAndMarketEntity.DataBean.PurchaseRankinglistBean?
        helper?.setText(R.id.tv_sam_shop_branch, StringUtils.defaultIfEmpty(bean?.name, "——"))
        // A null bean or quantity becomes "null", which defaultIfEmpty also replaces with the dash.
        helper?.setText(R.id.tv_sam_shop_use, StringUtils.defaultIfEmpty(bean?.quantity.toString(), "——"))
        // Unlike name and quantity, the unit gets no dash fallback.
        helper?.setText(R.id.tv_sam_shop_unit, bean?.quantityStr)

    }

    /**
     * The only public constructor fixes the row layout.
     */
    constructor():this(R.layout.item_sam_work_shop)
}
