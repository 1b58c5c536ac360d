/*
 * Closes the host AnalyzeActivity when the bound view is tapped.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.view.View

internal class FinishClickListener(private val activity: AnalyzeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
