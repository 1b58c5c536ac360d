/*
 * Binds each energy-analysis message into a card. The card gets a period label and badge
 * background chosen by the item's type, plus the title, send time and message text. Text longer
 * than 50 characters folds to two lines behind an arrow. The open or folded state lives in the
 * item's expand flag, so a recycled row redraws the way the user left it. The card's click
 * listener, installed in a posted runnable, toggles both the view and that flag.
 */
package com.torrelix.useenergy.me.adapter

import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torrelix.useenergy.me.R
import com.torrelix.useenergy.me.net.entity.IUseEnergyAnalysisEntity

/**
 * Items are held as Any and cast in convert, so the list must hold only
 * IUseEnergyAnalysisEntity.MsgListBean values or nulls; any other type throws ClassCastException.
 */
class UseEnergyAnalysisAdapter private constructor(layoutResId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId){

    constructor() : this(R.layout.item_use_energy_analysis)

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        val item = item as IUseEnergyAnalysisEntity.MsgListBean?
        val cardView = holder?.getView<CardView>(R.id.cv_show_item)
        val msg = holder?.getView<TextView>(R.id.tv_content)
        val arrow = holder?.getView<ImageView>(R.id.iv_arrow)
        // A type other than day, week, month or year sets no label or background, so the row keeps
        // whatever an earlier bind left on the recycled view.
        when (item?.type) {
            "day" -> {
                holder?.setText(R.id.tv_time_name, mContext.getString(R.string.tv_txt_day))
                holder?.setBackgroundRes(R.id.tv_time_name, R.drawable.shape_use_energy_day_icon_bg)
            }
            "week" -> {
                holder?.setText(R.id.tv_time_name, mContext.getString(R.string.tv_txt_week))
                holder?.setBackgroundRes(R.id.tv_time_name, R.drawable.shape_use_energy_week_icon_bg)
            }
            "month" -> {
                holder?.setText(R.id.tv_time_name, mContext.getString(R.string.tv_txt_month))
                holder?.setBackgroundRes(R.id.tv_time_name, R.drawable.shape_use_energy_month_icon_bg)
            }
            "year" -> {
                holder?.setText(R.id.tv_time_name, mContext.getString(R.string.tv_txt_year))
                holder?.setBackgroundRes(R.id.tv_time_name, R.drawable.shape_use_energy_year_icon_bg)
            }
        }
        holder?.setText(R.id.tv_title,item?.title)
        holder?.setText(R.id.tv_time,item?.sendTime)
        msg!!.text = item?.analysisMsg
        msg?.apply {
            // Length counts the characters of the text just set. For example, 51 characters shows
            // the arrow and folds the text to two lines unless the item is expanded, while 50 or
            // fewer hides the arrow.
            val length = this.length()
            if (length > 50) {
                arrow?.visibility = View.VISIBLE
                if (item?.expand == true) {
                    // Rotation 270 marks the open state and 90 the folded one; the click handler
                    // below uses the same pair of angles.
                    msg.maxLines = Integer.MAX_VALUE
                    arrow?.rotation = 270f
                } else {
                    msg.maxLines = 2
                    arrow?.rotation = 90f
                }
            } else {
                arrow?.visibility = View.GONE
            }

            // The click listener is attached, or for a short text cleared, in a posted runnable, so
            // it takes effect on a later main-thread pass.
            msg.post(object : Runnable {
                override fun run() {
                    if (length > 50) {
                        cardView?.setOnClickListener(object : View.OnClickListener {
                            // Starts from the item's flag as it stands when the runnable runs,
                            // then stays in step with that flag on every click.
                            private var expanded: Boolean = item?.expand == true
                            override fun onClick(v: View) {
                                if (expanded) {// 展开
                                    msg.maxLines = 2
                                    arrow?.rotation = 90f
                                    expanded = false
                                    // Writing the state back to the item lets the next bind of
                                    // this item, after recycling, restore the chosen state.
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
