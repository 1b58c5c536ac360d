package useenergy.fannneng.com.conmpanyanalyze.view

import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingBean
import java.util.Comparator

class PeakFlowComparator(internal val listener: MonthSortClickListener) : Comparator<MarketingBean.DataBean.WorkingConditionMonthAnalysisListBean> {

    /**
     * sortPeakFlowAscending true sorts peakMaxFlow ascending, false descending. Equal values return
     * 0, and Collections.sort is stable, so ties keep their prior order.
     */
    override fun compare(o1: MarketingBean.DataBean.WorkingConditionMonthAnalysisListBean?, o2: MarketingBean.DataBean.WorkingConditionMonthAnalysisListBean?): Int {
        val diff = o1!!.peakMaxFlow.toFloat() - o2!!.peakMaxFlow.toFloat()
        if (diff != 0f) {
            if (diff > 0) {
                return if (listener.monthFragment.sortPeakFlowAscending) 1 else -1
            } else if (diff < 0) {
                return if (listener.monthFragment.sortPeakFlowAscending) -1 else 1
            }
        }
        return 0
    }
}
