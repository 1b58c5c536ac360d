package useenergy.fannneng.com.conmpanyanalyze.view

import android.view.View
import java.util.Collections

class MonthSortClickListener(internal val monthFragment: MonthFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        monthFragment.headers[4] = if (monthFragment.sortPeakFlowAscending) "   高峰期\n用汽量(t/h)↑" else "   高峰期\n用汽量(t/h)↓"
        val rows = monthFragment.marketing?.data?.workingConditionMonthAnalysisList
        Collections.sort(rows, PeakFlowComparator(this))
        // PeakFlowComparator reads the flag during the sort, so it flips only afterwards, and the
        // next click reverses the order.
        monthFragment.sortPeakFlowAscending = !monthFragment.sortPeakFlowAscending
        monthFragment.renderGrid()
    }
}
