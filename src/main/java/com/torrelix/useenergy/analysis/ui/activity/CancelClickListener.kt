/*
 * On click, reports onConfirm to the dialog's listener, if one is set, then dismisses the dialog.
 */
package com.torrelix.useenergy.analysis.ui.activity

import android.view.View

internal class CancelClickListener(private val dialog: ButtomDialogView) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.listener?.onConfirm()
        dialog.dismiss()
    }
}
