/*
 * Closes the gas unit detail screen when the clicked view is tapped.
 */
package useenergy.fannneng.com.running.view.activity

import android.view.View

internal class FinishClickListener(private val activity: GasUnitDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
