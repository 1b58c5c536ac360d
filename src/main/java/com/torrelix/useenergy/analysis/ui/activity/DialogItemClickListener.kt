/*
 * Handles a tap on a dialog list item: it resets the colours, records and highlights the tapped
 * item, reports it and closes the dialog.
 */
package com.torrelix.useenergy.analysis.ui.activity

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torrelix.useenergy.analysis.R

class DialogItemClickListener(
        private val dialog: ButtomDialogView
) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        dialog.updateItemColors()
        dialog.selectedIndex = position
        (view as TextView).setTextColor(dialog.context.resources.getColor(R.color.blue_0780ED))
        // The listener gets position + 1, so list item 0 maps to page 1.
        dialog.listener?.onCheck(position + 1)
        dialog.dismiss()
    }
}
