/*
 * Shows one day's marketing figures and a two-series bar chart for a customer. It loads them
 * through MarketingTodayPresenter with the fixed arguments "day" and "02", and the presenter
 * answers through showTodayAnalysis. A pull-down refresh repeats the same load, and pull-up is
 * turned off. Two event-bus subscribers are present: one turns pull-down on or off, and the other
 * takes a calendar pick and asks customFrament to reload its range. newInstance does not set
 * customFrament, so it must be assigned before a "child_event" arrives.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.graphics.Bitmap
import com.torrelix.common.lib_calendar.bean.ItemInfo
import com.torrelix.common.pullrefresh.PullToRefreshLayout
import com.torrelix.common.utils.ScreenshotUtils
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_day.*
import org.simple.eventbus.Subscriber
import useenergy.fannneng.com.conmpanyanalyze.R
import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingTodayBean
import useenergy.fannneng.com.conmpanyanalyze.net.contract.MarketingTodayView
import useenergy.fannneng.com.conmpanyanalyze.net.presenter.MarketingTodayPresenter
import useenergy.fannneng.com.running.view.IShareBitmap

class DayFragment :  BaseMvpFragment<MarketingTodayPresenter>(), MarketingTodayView ,IShareBitmap{


    lateinit var startTime:String
    lateinit var saleId:String
    lateinit var custId:String
    lateinit var customFrament:CustomFrament
    override fun createPresenter() = MarketingTodayPresenter()

    override fun getLayoutId() = R.layout.fragment_day

    override fun initData() {
        super.initData()

        prlGasSARefresh.setPullUpEnable(false)
        prlGasSARefresh.setOnPullListener(RefreshListener())
        // The same call is repeated in RefreshListener.onRefresh, so any change to its arguments
        // must be made in both places.
        presenter.loadTodayAnalysis(this,custId,saleId,startTime,"day","02")
    }

    override fun showTodayAnalysis(bean: MarketingTodayBean?){
       title_time.text= ValueFormats.valueOrDash(bean?.data?.upToDate)

        title_value.text=ValueFormats.valueOrDash(bean?.data?.quantity)
        condition_time.text=ValueFormats.valueOrDash(bean?.data?.workingUpToDate)
        flow_value.text=ValueFormats.valueOrDash(bean?.data?.flow)
        pressure_value.text=ValueFormats.valueOrDash(bean?.data?.pressure)
        temperature_value.text=ValueFormats.valueOrDash(bean?.data?.temperature)
        // Two legend labels, one for each possible series in the chart.
        val  titleList= listOf<String>("今日","昨日")
        val graphicalDatas = bean?.data?.graphicalDatas
        val series = graphicalDatas?.value
        // If the chart data is missing or empty, the method returns early: the text fields are
        // already filled, but the chart is left unchanged.
        if (graphicalDatas==null||series==null)
            return
        if (series.size<=0) return
        val firstValues = ArrayList<Float>(series.get(0).size)
        val secondValues = ArrayList<Float>()
        for (str in series.get(0)) {
            // Empty strings become 0f, while a non-empty string that is not a number makes
            // parseFloat throw NumberFormatException.
            firstValues.add(if (com.torrelix.common.utils.StringUtils.isNotEmptyString(str)) java.lang.Float.parseFloat(str) else 0f)
        }
        // The second series is read only when there are exactly two. With one series, or with
        // three or more, secondValues stays empty.
        if (series.size == 2) {
            for (str in series.get(1)) {
                secondValues.add(if (com.torrelix.common.utils.StringUtils.isNotEmptyString(str)) java.lang.Float.parseFloat(str) else 0f)
            }
        }
        BarChartHelper.showBarChart(barCahrt, graphicalDatas.time, firstValues, secondValues, titleList, "", "")
    }

    @Subscriber(tag="deal_with_gas_pull_down_event")
    fun refresh(enable:Boolean) {
        prlGasSARefresh.setPullDownEnable(enable)
    }
    @Subscriber(tag="child_event")
    fun refreshCost(msg: ItemInfo) {
        var start=""
        var end=""
        // Ids 1 and 3 carry a "start~end" label. Trailing empty parts are dropped, so "A~B~"
        // splits to [A, B, ""], indexOfLast gives 1, and take(2) leaves [A, B]. A label with no
        // "~" leaves a single element, and timeRange[1] then throws IndexOutOfBoundsException.
        if (msg.id==1||msg.id==3) {
            var parts=msg.label.split(Regex("~"))
          val  timeRange= parts.take(parts.indexOfLast { !it.isEmpty()}+1)

            start=timeRange[0]
            end=timeRange[1]
        }else {
            // For other ids, end stays "". For id 2, CustomFrament then copies startTime into
            // endTime.
            start = msg.label
        }
        customFrament.reloadRange(start,end,msg.id)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hasTitleBar()=false
    /**
     * Captures the pull-refresh layout together with its child views.
     */
    override fun getShareBitmap(): Bitmap=ScreenshotUtils.captureViewGroup(prlGasSARefresh)

    private inner class RefreshListener : PullToRefreshLayout.OnPullListener {

        override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
            presenter.loadTodayAnalysis(this@DayFragment,custId,saleId,startTime,"day","02")

            // This is called right after the load request returns, not from showTodayAnalysis.
            pullToRefreshLayout.refreshFinish()

        }

    }

    companion object factory {
        /**
         * customFrament is not set here and has to be assigned separately.
         */
        fun newInstance(startTime: String, saleId: String, custId: String) = DayFragment().apply {
            this.startTime = startTime
            this.saleId = saleId
            this.custId = custId
        }
    }
}
