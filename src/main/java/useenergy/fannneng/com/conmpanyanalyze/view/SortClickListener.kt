/*
 * Each tap flips the month fragment's day-quantity sort: it sets the second header's arrow, sorts
 * the month rows and toggles the flag, then redraws the grid. The arrow label is read from the
 * flag before it is toggled.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.view.View
import java.util.Collections

internal class SortClickListener(internal val monthFragment: MonthFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        monthFragment.headers.set(1, if (monthFragment.sortDayQuantityDescending) "日购汽量↓" else "日购汽量↑")
        var rows = monthFragment.marketing?.data?.workingConditionMonthAnalysisList
        Collections.sort(rows, DayQuantityComparator(this))
        monthFragment.sortDayQuantityDescending = !monthFragment.sortDayQuantityDescending
        monthFragment.renderGrid()
    }
}
