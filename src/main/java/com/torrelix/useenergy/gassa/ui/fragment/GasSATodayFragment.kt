/*
 * Shows the current day's gas figures. On the first lazy load and on each pull-down refresh it
 * asks GasSAPresenter for data, and the presenter answers through setLoading, setEmpty and
 * showData. showData fills the summary text, hands the working-condition rows to the adapter, and
 * draws a stacked line chart: each series is plotted as the running total of itself and all
 * earlier series, while the marker shows the raw values. adapter and bottomView are lateinit and
 * set in initWidgets and initData, so showData relies on both having run first. The fragment also
 * builds a share image from two screenshots and turns pull-down on or off from an event-bus
 * message.
 */
package com.torrelix.useenergy.gassa.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.torrelix.common.pullrefresh.PullRecyclerView
import com.torrelix.common.pullrefresh.PullToRefreshLayout
import com.torrelix.common.utils.DateFormats
import com.torrelix.common.utils.ListUtils
import com.torrelix.common.utils.ScreenshotUtils
import com.torrelix.common.utils.StringUtils
import com.torrelix.useenergy.gassa.R
import com.torrelix.useenergy.gassa.analysis.GasSAContract
import com.torrelix.useenergy.gassa.analysis.GasSAPresenter
import com.torrelix.useenergy.gassa.chart.ChartHelper
import com.torrelix.useenergy.gassa.customview.StackLineChartMarkerView
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity
import com.torrelix.useenergy.gassa.ui.adapter.GasSATodayAdapter
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseLazyLoadingMvpFragment
import com.github.mikephil.charting.charts.LineChart
import org.simple.eventbus.Subscriber
import java.util.ArrayList
import useenergy.fannneng.com.running.view.IShareBitmap

/**
 * 今日数据 GasSA
 */
class GasSATodayFragment : BaseLazyLoadingMvpFragment<GasSAPresenter>(),
        GasSAContract.GasSAView, IShareBitmap {

    companion object {
        /**
         * Passes the given bundle on unchanged as the fragment arguments, and a null bundle leaves
         * the arguments null.
         */
        fun newInstance(bundle: Bundle?) = GasSATodayFragment().apply { arguments = bundle }
    }

    /**
     * Created in initWidgets; showData calls setNewData and setFooterView on it.
     */
    lateinit private var adapter: GasSATodayAdapter

    /**
     * Read once when the fragment is built, so every request from this instance uses the same
     * date, even after midnight.
     */
    private val startTime = DateFormats.getCurrentDate()

    /**
     * Set to the same date, so each request covers a single day.
     */
    private val endTime: String = startTime

    /**
     * Footer shown under the list only when showData gets at least one working-condition row.
     */
    lateinit private var bottomView: View

    override fun createPresenter() = GasSAPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_gassa_today

    override fun hasTitleBar(): Boolean = false

    /**
     * Captures the summary card and the list as separate bitmaps, then merges them with the card
     * first.
     */
    override fun getShareBitmap(): Bitmap {
        val card1Bitmap = ScreenshotUtils
                .captureView(view?.findViewById(R.id.share_content) as LinearLayout)
        val recyclerViewBitmap = ScreenshotUtils
                .captureView(view?.findViewById(R.id.prvGasSaRecyclerView) as PullRecyclerView)
        return ScreenshotUtils.mergeBitmaps(card1Bitmap, recyclerViewBitmap)

    }

    override fun initData() {
        super.initData()
        // Only pull-down refresh is offered, because the list comes whole in one response and has
        // no further pages to load.
        view?.findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh)?.setPullUpEnable(false)

        view?.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView)?.setHasFixedSize(true)
        view?.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView)?.isFocusableInTouchMode = false
        view?.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView)?.requestFocus()
        // Nested scrolling is off and touch focus is taken away, so the list scrolls with its
        // parent and does not grab focus or jump when it fills.
        view?.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView)?.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(appCompatActivity)
        layoutManager.isSmoothScrollbarEnabled = true
        view?.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView)?.layoutManager = layoutManager
        // Inflated against the list's parent to get layout params, but not attached; the adapter
        // adds it as a footer later.
        bottomView = this.layoutInflater.inflate(R.layout.view_no_more_data, view?.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView)?.parent as ViewGroup, false)
    }

    override fun initWidgets() {
        super.initWidgets()

        // Must exist before showData runs, because showData uses it without a null check.
        adapter = GasSATodayAdapter()
        view?.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView)?.adapter = adapter
    }

    override fun onLazyLoad() {
        // The first load passes true and a refresh passes false; both use the same one-day range
        // and the same other arguments.
        presenter.loadData(this@GasSATodayFragment, true, startTime, endTime, "day", "02")
    }

    override fun initViews() {
        super.initViews()
        view?.findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh)?.setOnPullListener(RefreshListener())
    }

    /**
     * Each branch shows one of the content and empty layouts and hides the other.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            view?.findViewById<LinearLayout>(R.id.ll_gasssa_content)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_gassa_empty)?.visibility = View.VISIBLE

        } else {
            view?.findViewById<LinearLayout>(R.id.ll_gasssa_content)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.ll_gassa_empty)?.visibility = View.GONE
        }
    }

    /**
     * Uses the same two layouts as setLoading, so whichever method is called last decides which
     * one is visible.
     */
    override fun setEmpty(empty: Boolean) {
        if (empty) {
            view?.findViewById<LinearLayout>(R.id.ll_gasssa_content)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_gassa_empty)?.visibility = View.VISIBLE

        } else {
            view?.findViewById<LinearLayout>(R.id.ll_gasssa_content)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.ll_gassa_empty)?.visibility = View.GONE
        }
    }


    @SuppressLint("SetTextI18n")
    override fun <E> showData(entity: E) {
        // A null entity is allowed: each text field then falls back to "——" and the chart gets no
        // series.
        val data = entity as GasSAEntity.DataBean?
        view?.findViewById<TextView>(R.id.tvGasSATodayTime)?.text = StringUtils.defaultIfEmpty(data?.statistical?.upToDate, "——")

        view?.findViewById<TextView>(R.id.tvGasSATodaySMDiff)?.text = "${StringUtils.defaultIfEmpty(data?.statistical?.fall.toString(), "——")}%"

        view?.findViewById<TextView>(R.id.tvGasSATodayUser)?.text = StringUtils.defaultIfEmpty(data?.statistical?.totalUseQuantity?.toString(), "——")

        view?.findViewById<TextView>(R.id.tvGasSATodaySupply)?.text = StringUtils.defaultIfEmpty(data?.statistical?.totalSupplyQuantity?.toString(), "——")

        view?.findViewById<TextView>(R.id.tvRealTime)?.text = StringUtils.defaultIfEmpty(data?.currentTime, "——")

        // Replaces any earlier rows, so a refresh does not add to the old list.
        adapter.setNewData(data?.workingConditionAnalysis)


        // The footer is only added when there are rows, so an empty result shows no footer line.
        if (ListUtils.isNotEmpty(data?.workingConditionAnalysis)) {
            adapter.setFooterView(bottomView)
        }

        drawChart(data)

    }

    private fun drawChart(data: GasSAEntity.DataBean?) {
        //绘制曲线图表
        val date = data?.graphicalDatas?.time

        val dataList = data?.graphicalDatas?.value

        // Filled with the same parsed values as sourceListChart, then added up in place further
        // below.
        val stackedListChart = ArrayList<ArrayList<Float>>() //用作堆叠图表

        // Keeps the raw per-series values, so the marker shows each series' own number and not the
        // stacked total.
        val sourceListChart = ArrayList<List<Float>>() //用作实际值展示

        val legends = data?.graphicalDatas?.name

        // Each inner list is one series, and an empty string is read as 0, so the series keep
        // their length.
        dataList?.forEach { dl ->
            val chartItemValue = ArrayList<Float>()
            val dValue = ArrayList<Float>()
            dl.forEach { num ->
                chartItemValue.add(if (StringUtils.isEmpty(num)) 0F else num.toFloat())
                dValue.add(if (StringUtils.isEmpty(num)) 0F else num.toFloat())

            }
            stackedListChart.add(chartItemValue)
            sourceListChart.add(dValue)
        }

        // The marker gets the time labels, the raw values and the legends, so touching a point
        // shows the unstacked figures.
        val mv = StackLineChartMarkerView(appCompatActivity, R.layout
                .view_enable_marker, data?.graphicalDatas?.time, sourceListChart, legends, "t", "t")

        mv.setChartView(view?.findViewById<LineChart>(R.id.lcTodayChart))
        view?.findViewById<LineChart>(R.id.lcTodayChart)?.marker = mv


        //处理堆叠图表
        val result = stackedListChart
        // result is the same list as stackedListChart, so row-1 has already been added up and each
        // row becomes a running total. Example: [1,2], [3,4], [5] become [1,2], [4,6], [9]. Only
        // the shared prefix is summed, and extra points keep their own values.
        for (row in 1 until stackedListChart.size) {
            val minSize = Math.min(stackedListChart[row - 1].size, stackedListChart[row].size)
            for (i in 0 until minSize) {
                result[row][i] = stackedListChart[row - 1][i] + stackedListChart[row][i]
            }
        }

        // One colour per series; each starts at 0 and is set in the loop below.
        val chartColor = IntArray(result.size)
        for (index in chartColor.indices) {
            chartColor[index] = 0
        }

        // 折线图表的隐藏图标
        val icons = Array<Drawable>(result.size) {
            // A transparent placeholder for each slot. The loop below replaces every one, because
            // index % 5 always falls in 0..4.
            ContextCompat.getDrawable(hostContext, R.drawable.chart_line_transparent)!!
        }
        for (index in icons.indices) {
            // Colours repeat every five series; for example, index 7 gives 7 % 5 = 2 and takes the
            // third colour.
            when (index % 5) {
                0 -> {
                    chartColor[index] = 0xff0050e2.toInt()
                    icons[index] = ContextCompat.getDrawable(hostContext, R.drawable.chart_line_0050e2)!!
                }

                1 -> {
                    chartColor[index] = 0xff0b80ed.toInt()
                    icons[index] = ContextCompat.getDrawable(hostContext, R.drawable.chart_line_0b80ed)!!
                }

                2 -> {
                    chartColor[index] = 0xff00aec3.toInt()
                    icons[index] = ContextCompat.getDrawable(hostContext, R.drawable.chart_line_00aec3)!!
                }
                3 -> {
                    chartColor[index] = 0xffffc000.toInt()
                    icons[index] = ContextCompat.getDrawable(hostContext, R.drawable.chart_line_ffc000)!!
                }
                4 -> {
                    chartColor[index] = 0xffff9102.toInt()
                    icons[index] = ContextCompat.getDrawable(hostContext, R.drawable.chart_line_ff9102)!!
                }
            }
        }
        // With no series the chart shows the no-data text and returns before ChartHelper is
        // called.
        if (!ListUtils.isNotEmpty(result)) {
            view?.findViewById<LineChart>(R.id.lcTodayChart)?.setNoDataText("暂无数据")
            return
        }
        // The stacked totals are drawn, with one colour and one icon per series, in the same
        // order.
        ChartHelper.showLineChart(view?.findViewById(R.id.lcTodayChart), date, result as List<List<Float>>, chartColor, icons)
    }

    /**
     * 处理跟随下拉刷新事件
     */
    @Subscriber(tag = "deal_with_gas_pull_down_event")
    fun pullDown(enable: Boolean) {
        // Called by the event bus with the tag shown, so another component can turn pull-down on
        // or off in this list.
        view?.findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh)?.setPullDownEnable(enable)
    }


    /** 下拉刷新监听 */
    private inner class RefreshListener : PullToRefreshLayout.OnPullListener {
        override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
            // Asks for a reload and clears the chart, so old lines are not shown while the new
            // data loads.
            presenter.loadData(this@GasSATodayFragment, false, startTime, endTime, "day", "02")
            view?.findViewById<LineChart>(R.id.lcTodayChart)?.clear()

            // Ends the refresh animation at once, without waiting for the new data to arrive.
            pullToRefreshLayout.finishRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
