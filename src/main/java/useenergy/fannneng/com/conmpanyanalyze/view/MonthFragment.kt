/*
 * Monthly analysis screen that requests one period's data from MarketingPresenter when it starts
 * and again on each pull-down refresh. The presenter answers through showMonthAnalysis, which
 * stores the bean, fills the header figures, draws the line chart and rebuilds the table.
 * renderGrid reads only the stored marketing bean, so it shows nothing but headers until a
 * response has been stored. getShareBitmap merges captures of the summary area and the table, and
 * an event-bus subscriber switches pull-down refresh on or off.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.graphics.Bitmap
import android.support.v4.content.ContextCompat
import android.widget.GridLayout
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torrelix.common.pullrefresh.PullToRefreshLayout
import com.torrelix.common.utils.ScreenshotUtils
import com.torrelix.common.utils.StringUtils
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseMvpFragment
import com.torrelix.useenergy.gassa.chart.ChartHelper
import com.github.mikephil.charting.charts.LineChart
import org.simple.eventbus.Subscriber
import useenergy.fannneng.com.conmpanyanalyze.R
import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingBean
import useenergy.fannneng.com.conmpanyanalyze.net.contract.MarketingView
import useenergy.fannneng.com.conmpanyanalyze.net.presenter.MarketingPresenter
import useenergy.fannneng.com.running.view.IShareBitmap

/**
 * function:月度分析
 */
class MonthFragment : BaseMvpFragment<MarketingPresenter>(), MarketingView, IShareBitmap {
    override fun createPresenter() = MarketingPresenter()
    override fun getLayoutId() = R.layout.fragment_month

    companion object FACTORY {
        /**
         * Sets the lateinit fields directly on the new instance rather than through an arguments
         * bundle; initData reads them, so a fragment built any other way throws
         * UninitializedPropertyAccessException when it loads.
         */
        fun create(startTime: String, endTime: String, saleId: String, custId: String, type: Int): MonthFragment {
            return MonthFragment().apply {
                this.startTime = startTime
                this.endTime = endTime
                this.saleId = saleId
                this.custId = custId
                this.type = type
            }
        }
    }

    /**
     * Holds the latest response given to showMonthAnalysis; renderGrid and the axis formatter both
     * read from it.
     */
    var marketing: MarketingBean? = null
        private set
    lateinit var startTime: String
    lateinit var endTime: String
    lateinit var saleId: String
    lateinit var custId: String
    var type = 0
    /**
     * Read only in initData to show or hide the title_down arrow, so markTimeSelected must be
     * called before initData runs; calling it later leaves the arrow unchanged.
     */
    var timeSelected = false
        private set

    var sortDayQuantityDescending = false
    var sortPeakFlowAscending = false

    fun markTimeSelected() {
        timeSelected = true
    }

    override fun initData() {
        super.initData()
        // Only pull-down refresh is used; pull-up is turned off here, and pull-down can later be
        // toggled by the refresh event.
        contentView.findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh).setPullUpEnable(false)
        contentView.findViewById<TextView>(R.id.title_unit).text = "万t"
        contentView.findViewById<LinearLayout>(R.id.title_time_content).setOnClickListener(MonthTitleClickListener(this))
        contentView.findViewById<ImageView>(R.id.title_down).visibility =
                if (timeSelected) View.VISIBLE else View.GONE

        contentView.findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh).setOnPullListener(object : PullToRefreshLayout.OnPullListener {

            override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
                //重新请求数据
                presenter.loadMonthAnalysis(
                    this@MonthFragment, custId, saleId, startTime, endTime,
                    AnalyzeActivity.periodName(type), "02"
                )
                // Ends the refresh state as soon as the request is issued, not when its result
                // arrives.
                pullToRefreshLayout.finishRefresh()
            }

        })
        // The initial load uses the same arguments as the refresh handler, with the period name
        // derived from type.
        presenter.loadMonthAnalysis(
            this, custId, saleId, startTime, endTime,
            AnalyzeActivity.periodName(type), "02"
        )
    }

    override fun showMonthAnalysis(marketing: MarketingBean?) {
        this.marketing = marketing
        // Each header figure falls back through valueOrDash when the response, its data or the
        // field is null.
        contentView.findViewById<TextView>(R.id.title_time).text = ValueFormats.valueOrDash(marketing?.data?.upToDate)//更新时间

        contentView.findViewById<TextView>(R.id.title_value).text = ValueFormats.valueOrDash(marketing?.data?.quantity)//用汽量
        contentView.findViewById<TextView>(R.id.title_value_info).run {
            visibility = View.VISIBLE
            text = ValueFormats.formatRatio(marketing?.data?.quantityRatio)
        }

        marketing?.data?.graphicalDatas?.also {
            // The chart is skipped when there are no series, and only the first series is plotted.
            val value = it.value ?: return@also
            if (value.isNotEmpty()) {
                val nameList = arrayListOf("用汽量")
                // Blank entries become 0f, but text that is not a number makes toFloat throw
                // NumberFormatException.
                val values = value[0].map { item ->
                    if (StringUtils.isNotEmpty(item)) {
                        item.toFloat()
                    } else 0f
                }

                val lineChart = contentView.findViewById<LineChart>(R.id.lineChart)
                ChartHelper.showLineChart(lineChart, it.time, listOf(values), intArrayOf(0xff0b80ed.toInt()), null)

                // Label step follows the point count: 7 points give 2, 8 to 24 give 3, and 25 or
                // more give 5, so a 30-day month uses 5.
                var labelStep = 2
                if (it.time.size >= 8 && it.time.size < 25) {
                    labelStep = 3
                } else if (it.time.size >= 25) {
                    labelStep = 5
                }
                // marketing cannot be null here, because this block runs only when
                // marketing?.data?.graphicalDatas is non-null.
                lineChart.xAxis.valueFormatter = TimeAxisFormatter(marketing!!, labelStep)

                // The marker gets the same times and float values as the plotted line, so its
                // readings match the chart, with "t" as the unit.
                val mv = ChartMarkerView(
                    lineChart.context,
                    R.layout.view_enable_marker,
                    it.time,
                    values,
                    null,
                    nameList,
                    "t",
                    "t"
                )
                lineChart.marker = mv
                mv.chartView = lineChart
            }
        }
        renderGrid()
    }

    val headers = arrayListOf("日期", "日购汽量↓", "用汽高峰期", "   高峰期\n用汽量(t)", "   高峰期\n用汽量(t/h)↓")

    fun renderGrid() {
        // Clearing first keeps repeated calls, such as after a refresh, from stacking a second
        // copy of every cell.
        contentView.findViewById<GridLayout>(R.id.gridLayout).removeAllViews()
        val list = marketing?.data?.workingConditionMonthAnalysisList
        // One header row plus one row per entry: a null list gives only the header, while 30
        // entries give 31 rows.
        val rowCount: Int = if (list == null) 1 else list.size + 1 //标题行 + 内容
        val colCount: Int = headers.size
        val gridLayout = contentView.findViewById<GridLayout>(R.id.gridLayout)
        gridLayout.rowCount = rowCount
        gridLayout.columnCount = colCount

        for (i in 0 until rowCount) {
            val rowIndex: Int = i - 1
            val workingConditionMonthAnalysisBean =
                if (rowIndex == -1) null else list?.get(rowIndex)
            for (j in 0 until colCount) {
                val view = TextView(activity)
                view.textSize = 12f
                //这里没次都去实例化一个 rowSpec,columnSpec，其实可以直接修改 行和列来简单提高性能
                val rowSpec: GridLayout.Spec
                val columnSpec: GridLayout.Spec
                if (i == 0) { //标题行
                    view.text = headers[j]
                    // A weight of 1f on every row and column spreads the cells evenly across the
                    // grid.
                    rowSpec = GridLayout.spec(i, 1f)
                    columnSpec = GridLayout.spec(j, 1f)
                    view.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_666666))
                    // Only the header cells of columns 1 and 4 get click listeners, and each
                    // listener is given this fragment.
                    if (j == 1) {
                        view.setOnClickListener(SortClickListener(this))
                    } else if (j == 4) {
                        view.setOnClickListener(MonthSortClickListener(this))
                    }
                } else {//非第一行的布局
                    when (j) {//修改具体数据
                        // The !! cannot fail here, because data rows exist only when the list is
                        // non-null, and each rowIndex is below its size.
                        0 -> view.text = workingConditionMonthAnalysisBean!!.time
                        1 -> view.text = workingConditionMonthAnalysisBean!!.dayQuantity
                        2 -> view.text = workingConditionMonthAnalysisBean!!.peakTime
                        3 -> view.text = workingConditionMonthAnalysisBean!!.peakQuantity
                        4 -> view.text = workingConditionMonthAnalysisBean!!.peakMaxFlow
                    }
                    rowSpec = GridLayout.spec(i, 1f)
                    columnSpec = GridLayout.spec(j, 1f)
                    view.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_333333))
                }
                val params = GridLayout.LayoutParams(rowSpec, columnSpec)
                params.setGravity(Gravity.CENTER)
                // These margins are raw pixels, not dp, so the spacing changes with screen
                // density.
                params.topMargin = 8
                params.bottomMargin = 8
                gridLayout.addView(view, params)
            }
        }

    }


    /**
     * function:截取月度内容和表格，合并成一张图片
     *
     */
    override fun getShareBitmap(): Bitmap {
        // Two separate captures are merged because the summary area and the table are different
        // views.
        return ScreenshotUtils.mergeBitmaps(
            ScreenshotUtils.captureView(contentView.findViewById(R.id.month_content)),
            ScreenshotUtils.captureView(contentView.findViewById(R.id.gridLayout))
        )
    }


    /**
     * 接收事件，控制是否允许下拉刷新
     */
    @Subscriber(tag = "deal_with_gas_pull_down_event")
    fun refresh(enable: Boolean) {//这里可以接收到事件
        // The flag comes from events posted with this tag, enabling or disabling pull-down refresh
        // without reloading data.
        contentView.findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh).setPullDownEnable(enable)
    }



}
