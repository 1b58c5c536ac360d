/*
 * Binds each alarm tip into a card with its send time and message, folding text over 50 characters
 * to two lines behind an arrow. The open state is kept in each item's expand flag, so rebinding a
 * recycled row restores it. The card's click listener is installed in a posted runnable and flips
 * both the text and that flag.
 */
package com.torrelix.useenergy.me.adapter

import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torrelix.useenergy.me.R
import com.torrelix.useenergy.me.net.entity.UseEnergyTipsEntity

/**
 * Items arrive as Any and are cast to UseEnergyTipsEntity.Data, so the list must hold only that
 * type or nulls.
 */
class UseEnergyTipsAdapter private constructor(layoutResId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId){

    constructor() : this(R.layout.item_use_energy_tips)

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        val item = item as UseEnergyTipsEntity.Data?
        val cardView = holder?.getView<CardView>(R.id.cv_show_item)
        val msg = holder?.getView<TextView>(R.id.tv_content)
        val arrow = holder?.getView<ImageView>(R.id.iv_tips_arrow)
        holder?.setText(R.id.tv_time,item?.sendTime)
        msg!!.text = item?.analysisMsg
        msg?.apply {
            // Example: 80 characters shows the arrow and, unless the item is expanded, caps the
            // text at two lines; 30 characters hides the arrow.
            val length = this.length()
            if (length > 50) {
                arrow?.visibility = View.VISIBLE
                if (item?.expand == true) {
                    msg.maxLines = Integer.MAX_VALUE
                    arrow?.rotation = 270f
                } else {
                    msg.maxLines = 2
                    arrow?.rotation = 90f
                }
            } else {
                arrow?.visibility = View.GONE
            }

            // The listener is set, or for a short text cleared, in a posted runnable, so it takes
            // effect on a later main-thread pass.
            msg.post(object : Runnable {
                override fun run() {
                    if (length > 50) {
                        cardView?.setOnClickListener(object : View.OnClickListener {
                            private var expanded: Boolean = item?.expand == true
                            override fun onClick(v: View) {
                                if (expanded) {// 展开
                                    msg.maxLines = 2
                                    arrow?.rotation = 90f
                                    expanded = false
                                    // The flag on the item outlives this view, so the next bind of
                                    // the same item restores the state chosen here.
                                    item?.expand = false
                                } else {// 收起
                                    msg.maxLines = Integer.MAX_VALUE
                                    arrow?.rotation = 270f
                                    expanded = true
                                    item?.expand = true
                                }
                            }
                        })
                    } else {
                        cardView?.setOnClickListener(null)
                    }


                }

            })
        }

    }
}
