/*
 * Bottom dialog for choosing an account. The first name becomes a title row and the remaining
 * names fill a list. Because the first name moves to the title, every list position sits one below
 * the caller's index. selectedIndex and the adapter both use that shifted index, where -1 means
 * the title row. Clicks are handed to listener objects that take this dialog, and callers supply
 * an OnCheckListener through setListener before showing it.
 */
package com.torrelix.useenergy.analysis.ui.activity

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torrelix.common.utils.DensityUtil
import com.torrelix.useenergy.analysis.R

/**
 * 用于单位切换的底部弹出框
 */
class ButtomDialogView(context: Context, private val data: MutableList<String>, private val initialPosition: Int) : Dialog(context, R.style.MyDialog) {
    /** 当前选中的位置 */
    var selectedIndex: Int = 0
    private lateinit var mAdapter: DlgAdapter

    init {
        // Example: initialPosition 0 gives -1, meaning the title is selected, while 3 gives list
        // row 2.
        selectedIndex = initialPosition - 1
    }

    internal var listener: OnCheckListener? = null

    fun setListener(onCheck: OnCheckListener) {
        listener = onCheck
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_bottom_dlg)

        // This must read the first name before it is removed below. An empty list would throw
        // here.
        findViewById<TextView>(R.id.title).text = data[0]
        if (selectedIndex == -1) {
            findViewById<TextView>(R.id.title).setTextColor(context.resources.getColor(R.color.blue_0780ED))
        }

        findViewById<TextView>(R.id.title).setOnClickListener(ConfirmClickListener(this))

        findViewById<ImageView>(R.id.cancel).setOnClickListener(CancelClickListener(this))
        findViewById<ImageView>(R.id.affirm).setOnClickListener(DismissClickListener(this))

        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.content).layoutManager = manager
        // This mutates the caller's list. onCreate runs once per dialog instance, so the name is
        // removed only once.
        data.removeAt(0)
        // The adapter's highlight is fixed at construction and does not follow later changes to
        // selectedIndex.
        mAdapter = DlgAdapter(R.layout.item_dlg_list, data, initialPosition - 1)
        findViewById<RecyclerView>(R.id.content).adapter = mAdapter
        mAdapter.setOnItemClickListener(DialogItemClickListener(this))

        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setGravity(Gravity.BOTTOM)
        window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes.height = DensityUtil.dp2px(context, 334f)
        // Assigning the attributes back applies the width and height changed above.
        window!!.attributes = window!!.attributes
    }

    /**
     * 更新各个item字体的颜色
     */
    fun updateItemColors() {
        // Rows that are not laid out return null and are skipped. Rebound rows get their color
        // from convert instead.
        for (i in data.indices) {
            val itemContent = mAdapter.getViewByPosition(findViewById<RecyclerView>(R.id.content), i, R.id.item_content)
            if (itemContent != null)
                (itemContent as TextView).setTextColor(context.resources.getColor(R.color.gray_333333))
        }
    }

    /**
     * Rows compare their adapter position with selectedPosition. Example: selectedPosition 2 makes
     * the third list row blue.
     */
    class DlgAdapter(layoutResId: Int, data: MutableList<String>?, private var selectedPosition: Int) :
            BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            helper?.setText(R.id.item_content, item)
            // The selected row is blue and every other row gray, as rows are reused while scrolling.
            if (helper?.adapterPosition == selectedPosition)
                helper?.setTextColor(R.id.item_content, Color.parseColor("#0780ED"))
            else
                helper?.setTextColor(R.id.item_content, Color.parseColor("#333333"))
        }
    }

    interface OnCheckListener {
        /** 选中单位项 */
        fun onCheck(position: Int)

        /** 点击确定 */
        fun onConfirm()

        fun onCancel()
    }
}
