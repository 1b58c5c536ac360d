/*
 * On a click, and only while isArrowVisible is true, asks the host AnalyzeActivity to refresh its
 * custom fragment.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.view.View

class YesterdayFragmentClickListener(private val yesterdayFragment: YesterdayFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (yesterdayFragment.isArrowVisible) (yesterdayFragment.activity as AnalyzeActivity).refreshCustomFragment()
    }
}
