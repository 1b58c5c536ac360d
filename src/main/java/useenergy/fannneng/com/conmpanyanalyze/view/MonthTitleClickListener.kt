/*
 * On tap, refreshes the host AnalyzeActivity's custom fragment, but only while the month
 * fragment's timeSelected flag is set.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.view.View

internal class MonthTitleClickListener(private val monthFragment: MonthFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (monthFragment.timeSelected) {
            (monthFragment.activity as AnalyzeActivity).refreshCustomFragment()
        }
    }
}
