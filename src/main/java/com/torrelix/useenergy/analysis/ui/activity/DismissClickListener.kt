/*
 * On click, closes the dialog without notifying its listener.
 */
package com.torrelix.useenergy.analysis.ui.activity

import android.view.View

internal class DismissClickListener(
        private val dialog: ButtomDialogView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
