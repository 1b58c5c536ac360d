/*
 * Labels chart x-axis positions with times from the bean's graphicalDatas, showing only every
 * step-th label.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingBean

class TimeAxisFormatter(val bean: MarketingBean, val step: Int) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val index = value.toInt()
        if (index < 0 || index >= bean.data.graphicalDatas.time.size) {
            return ""
        }
        // With step 3, index 6 shows time[6] while 4 and 5 are blank; a value of 5.9 truncates to
        // index 5.
        if (index%step == 0) {
            return bean.data.graphicalDatas.time[index]
        } else {
            return ""
        }
    }

}
