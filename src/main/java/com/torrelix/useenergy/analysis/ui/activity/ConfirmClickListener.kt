/*
 * On click, resets the item colours, clears the selection to -1, reports onCancel to the listener
 * and dismisses the dialog.
 */
package com.torrelix.useenergy.analysis.ui.activity

import android.view.View

internal class ConfirmClickListener(
        private val dialog: ButtomDialogView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        //还原数据
        dialog.updateItemColors()
        dialog.selectedIndex = -1
        dialog.listener?.onCancel()
        dialog.dismiss()
    }
}
