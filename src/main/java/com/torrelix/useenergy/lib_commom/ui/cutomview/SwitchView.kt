/*
 * Two-sided toggle built from two equally weighted text views, labelled from the right_name and
 * left_name attributes. The view's tag holds the selected side and starts at LEFT. A tap on the
 * other side updates the tag, notifies the optional listener, and then swaps the text colors and
 * background shapes through changeColor.
 */
package com.torrelix.useenergy.lib_commom.ui.cutomview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.torrelix.useenergy.lib_common.R

class SwitchView : LinearLayout {

    enum class Switch {
        LEFT, RIGHT
    }

    fun setOnSwitchListener(switchListener: OnSwitchListener) {
        this.switchListener = switchListener
    }

    interface OnSwitchListener {
        fun switch(value: Switch)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // 这里，我们在xml文件或者代码里new该类的对象，都会调用到上面这个构造方法，第二个参数是属性集合
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyleAttr, 0)
        val rightName = a.getString(R.styleable.SwitchView_right_name)
        val leftName = a.getString(R.styleable.SwitchView_left_name)
        // A TypedArray has to be recycled after use, so both strings are read from it first.
        a.recycle()
        createView(rightName, leftName)
    }

    /**
     * The shorter constructors delegate down the chain, so every way of creating the view reads
     * the attributes and builds the children.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    var switchListener: OnSwitchListener? = null

    /**
     * 创建View
     */
    private fun createView(rightName: String, leftName: String) {
        setOrientation(HORIZONTAL)

        val leftTv = TextView(context)
        val rightTv = TextView(context)
        addView(leftTv)
        addView(rightTv)
        // Both text views share this one LayoutParams object, with zero width and weight 1, so
        // each takes half the width. The -1 right margin is set on that same object, so it applies
        // to both views.
        val params1 = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        rightTv.setLayoutParams(params1)
        rightTv.gravity = Gravity.CENTER
        params1.setMargins(0, 0, -1, 0)
        leftTv.setLayoutParams(params1)
        leftTv.gravity = Gravity.CENTER
        leftTv.text = leftName
        rightTv.text = rightName
        leftTv.textSize = 13f
        rightTv.textSize = 13f
        // The initial highlight is applied without calling the listener. The tag holds the side
        // shown, so a tap on that side does nothing.
        changeColor(leftTv, rightTv, true)
        tag = Switch.LEFT
        rightTv.setOnClickListener {
            // The tag changes before the listener runs, so a listener that reads the tag sees the
            // new side. The colors change only after the listener returns.
            if (tag != Switch.RIGHT) {
                tag = Switch.RIGHT
                switchListener?.switch(Switch.RIGHT)
                changeColor(leftTv, rightTv, false)
            }
        }
        leftTv.setOnClickListener {
            if (tag != Switch.LEFT) {
                tag = Switch.LEFT
                switchListener?.switch(Switch.LEFT)
                changeColor(leftTv, rightTv, true)
            }
        }
    }

    /**
     * When isLeft is true, the left side is blue on its "on" shape and the right side is white on
     * its "off" shape; false mirrors this.
     */
    internal fun changeColor(leftTv: TextView, rightTv: TextView, isLeft: Boolean) {
        if (isLeft) {
            leftTv.setTextColor(resources.getColor(R.color.blue_0780ED))
            rightTv.setTextColor(Color.WHITE)
            leftTv.setBackgroundResource(R.drawable.shape_switch_left_on_btn)
            rightTv.setBackgroundResource(R.drawable.shape_switch_right_off_btn)
        } else {
            leftTv.setTextColor(Color.WHITE)
            rightTv.setTextColor(resources.getColor(R.color.blue_0780ED))
            leftTv.setBackgroundResource(R.drawable.shape_switch_left_off_btn)
            rightTv.setBackgroundResource(R.drawable.shape_switch_right_on_btn)
        }
    }
}
