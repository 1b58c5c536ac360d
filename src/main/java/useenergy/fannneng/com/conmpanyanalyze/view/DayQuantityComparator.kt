/*
 * Compares month-analysis rows by daily quantity for sorting. The direction flag is read from
 * owner.monthFragment on every comparison, so it must be set before a sort starts and left alone
 * until the sort ends.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingBean
import java.util.Comparator

/**
 * 日用气量排序
 */
internal class DayQuantityComparator(internal val owner: SortClickListener) : Comparator<MarketingBean.DataBean.WorkingConditionMonthAnalysisListBean> {

    /**
     * Order depends on owner.monthFragment.sortDayQuantityDescending: true puts larger dayQuantity
     * first, false puts smaller first. Equal values return 0.
     */
    override fun compare(o1: MarketingBean.DataBean.WorkingConditionMonthAnalysisListBean?, o2: MarketingBean.DataBean.WorkingConditionMonthAnalysisListBean?):Int {
        // The !! calls throw NullPointerException on a null element. Only the sign of the
        // difference matters: 5.0 and 3.5 give 1.5, which returns -1 when sorting descending.
        val diff = o1!!.dayQuantity.toFloat() - o2!!.dayQuantity.toFloat()
        if (diff != 0f) {
            if (diff > 0) {
                return if (owner.monthFragment.sortDayQuantityDescending) -1 else 1
            } else if (diff < 0) {
                return if (owner.monthFragment.sortDayQuantityDescending) 1 else -1
            }
        }
        return 0
    }
}
