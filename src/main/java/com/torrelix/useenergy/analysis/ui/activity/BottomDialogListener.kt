/*
 * Forwards each dialog callback to the activity's onPageChanged: confirm sends -1, cancel sends 0,
 * and a checked item passes its position through unchanged.
 */
package com.torrelix.useenergy.analysis.ui.activity

class BottomDialogListener(private val activity: AnalyzeActivity) : ButtomDialogView.OnCheckListener {

    override fun onConfirm() {
        activity.onPageChanged(-1)
    }

    override fun onCheck(position: Int) {
        activity.onPageChanged(position)
    }

    override fun onCancel() {
        activity.onPageChanged(0)
    }
}
