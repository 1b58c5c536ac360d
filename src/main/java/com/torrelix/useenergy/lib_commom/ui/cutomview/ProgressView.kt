/*
 * Draws a titled set of bars that compare values. setData clears any earlier children and rebuilds
 * them. It adds a title text first, then one inflated row per entry, showing the entry's name,
 * value and unit. Each row's progress bar is filled by that entry's share of the largest value.
 * Every bar has the same width.
 */
package com.torrelix.useenergy.lib_commom.ui.cutomview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.torrelix.common.utils.DensityUtil
import com.torrelix.useenergy.lib_common.R
import kotlin.math.max

/**
 * 进度条显示view
 */
class ProgressView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    fun setData(title: String, valueList: MutableList<Data>) {
        setBackgroundColor(Color.WHITE)
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        removeAllViews()
        createViews(title, valueList)
        invalidate()
    }

    /**
     * 创建View
     */
    private fun createViews(title: String, valueList: MutableList<Data>) {
        //title部分
        val view = TextView(context).apply {
            setTextColor(resources.getColor(R.color.gray_333333))
            textSize = DensityUtil.px2sp(context, resources.getDimension(R.dimen.size_18dp))
            text = title
        }
        addView(view)

        // With no entries only the title is shown. If every value is 0, the maximum stays 0, so
        // 0/0 gives NaN and toInt turns it into a progress of 0.
        if (valueList.isEmpty()) {
            return
        }

        //进度条宽度
        val width = (resources.displayMetrics.widthPixels - paddingLeft -
                paddingRight) / 2
        //算出最大值,用于等比例放大缩小显示
        var maxValue = 0F
        valueList.forEach {
            maxValue = max(maxValue, it.value)
        }
        // Only the first row gets a 12 dp top margin, which separates it from the title.
        var flag = true
        valueList.forEach {
            val item = LayoutInflater.from(context)
                    .inflate(R.layout.layout_time_share, this, false) as RelativeLayout
            if (flag) {
                (item.layoutParams as LayoutParams).setMargins(0, DensityUtil.dp2px(context, 12F), 0, 0)
                flag = false
            }
            item.findViewById<TextView>(R.id.name).text = it.name
            item.findViewById<TextView>(R.id.value).text = "${it.value}"
            item.findViewById<TextView>(R.id.unit).text = it.unit
            item.findViewById<ProgressBar>(R.id.progress).apply {
                layoutParams.width = width
                // Values 30 and 120 give a maximum of 120, so the bars show 25 and 100; the float
                // is truncated, so 33.9 becomes 33.
                progress = ((it.value / maxValue) * 100F).toInt()
            }
            addView(item)
        }
    }

    data class Data(
            val name: String,
            val value: Float = 0F,
            val unit: String = "kwh"
    )
}
