/*
 * Shows one day's analysis as a summary header with a year-over-year label, a two-series bar chart
 * and a grid of peak figures. initData wires the title click, pull-to-refresh and title arrow,
 * then asks MarketingPresenter to load. showMonthAnalysis, the MarketingView callback, rebuilds
 * all three parts each time it runs. getShareBitmap lets ShareClickListener capture the page, and
 * refresh follows the app bar events to gate pull-down.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.graphics.Bitmap
import android.support.v4.content.ContextCompat
import android.widget.GridLayout
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.torrelix.common.pullrefresh.PullToRefreshLayout
import com.torrelix.common.utils.ScreenshotUtils
import com.torrelix.common.utils.StringUtils
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_yesterday.*
import org.simple.eventbus.Subscriber
import useenergy.fannneng.com.conmpanyanalyze.R
import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingBean
import useenergy.fannneng.com.conmpanyanalyze.net.contract.MarketingView
import useenergy.fannneng.com.conmpanyanalyze.net.presenter.MarketingPresenter
import useenergy.fannneng.com.running.view.IShareBitmap

class YesterdayFragment : BaseMvpFragment<MarketingPresenter>(), MarketingView, IShareBitmap {

    /**
     * All three must be set through newInstance before initData runs, since initData and
     * RefreshListener read them; a fragment made any other way throws on first access.
     */
    lateinit var startTime: String
    lateinit var saleId: String
    lateinit var custId: String

    /**
     * Read only in initData, so showTitleArrow has an effect only if it is called before initData.
     */
    private var showArrow: Boolean = false

    /**
     * Assigned on each showMonthAnalysis, so calling getShareBitmap before the first result throws
     * because it is still unset.
     */
    lateinit var gridLayout: GridLayout

    companion object factory {
        fun newInstance(startTime: String, saleId: String, custId: String): YesterdayFragment {
            var fragment = YesterdayFragment()
            fragment.startTime = startTime
            fragment.saleId = saleId
            fragment.custId = custId
            return fragment
        }
    }

    override fun createPresenter(): MarketingPresenter {
        return MarketingPresenter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_yesterday

    val isArrowVisible: Boolean
        get() = showArrow

    override fun initData() {
        super.initData()
        prlGasSARefresh.setPullUpEnable(false)
        title_time_content.setOnClickListener(YesterdayFragmentClickListener(this))
        title_down.visibility = if (showArrow) View.VISIBLE else View.GONE
        prlGasSARefresh.setOnPullListener(RefreshListener())
        // startTime is passed for both range arguments, and the refresh below repeats the same
        // request.
        presenter.loadMonthAnalysis(this, custId, saleId, startTime, startTime, "day", "02")

    }

    private inner class RefreshListener : PullToRefreshLayout.OnPullListener {
        override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
            presenter.loadMonthAnalysis(this@YesterdayFragment, custId, saleId, startTime, startTime, "day", "02")
            // finishRefresh is called as soon as loadMonthAnalysis returns, not from
            // showMonthAnalysis.
            pullToRefreshLayout.finishRefresh()
        }

    }

    override fun getShareBitmap(): Bitmap {
        // The summary area is stacked above the data grid to form this page's part of the share
        // image.
        val top = ScreenshotUtils.captureView(this.yesterday_content)
        val bottom = ScreenshotUtils.captureView(gridLayout)
        return ScreenshotUtils.mergeBitmaps(top, bottom)
    }

    public fun showTitleArrow() {
        this.showArrow = true
    }

    override public fun showMonthAnalysis(marketing: MarketingBean?) {
        val data = marketing?.data
        // Missing or empty strings show the dash placeholder, and a null ratio reads ↓0.0%.
        title_time.text = ValueFormats.valueOrDash(data?.upToDate)
        title_value.text = ValueFormats.valueOrDash(data?.quantity)
        title_value_info.visibility = View.VISIBLE
        title_value_info.text = ValueFormats.formatRatio(data?.quantityRatio)
        val legend = arrayListOf("前日", "昨日")
        val graphicalDatas = data?.graphicalDatas

        // Empty strings become 0, and other non-numeric text throws NumberFormatException. For
        // example, [["1.5",""],["2","3"]] gives left [1.5,0] and right [2,3]. With one series the
        // right list stays empty, and with three or more series neither list is filled beyond the
        // first.
        if (graphicalDatas?.value != null && graphicalDatas.value.size > 0) {
            val value = graphicalDatas.value
            val leftDatas = ArrayList<Float>(value[0].size)
            val rightDatas = ArrayList<Float>()
            value[0].forEach {
                var fValue = 0F
                if (StringUtils.isNotEmpty(it)) {
                    fValue = it.toFloat()
                }
                leftDatas.add(fValue)
            }
            if (value.size == 2) {
                value[1].forEach {
                    rightDatas.add(if (StringUtils.isNotEmpty(it)) it.toFloat() else 0F)
                }
            }
            BarChartHelper.showBarChart(barCahrt, graphicalDatas.time, leftDatas, rightDatas, legend, "", "")
        }

        val headers = arrayListOf("日期", "  用汽\n高峰期", "  高峰期\n用汽量(t)", "   高峰期\n平均流量(t/h)", "   高峰期\n峰值流量(t/h)")
        val sources = data?.workingConditionDayAnalysisList

        // One header row plus one row per item: 3 items give 4 rows by 5 columns, or 20 TextViews,
        // and a null list leaves only the header row.
        val rowCount = (sources?.size ?: 0) + 1
        val columnCount = headers.size

        this.gridLayout = contentView.findViewById(R.id.gridLayout)
        // Cells are added on every load, so the old ones go first; the row and column counts are
        // then set before adding views, so every spec below is within range.
        gridLayout.removeAllViews()
        gridLayout.rowCount = rowCount
        gridLayout.columnCount = columnCount

        repeat(rowCount) {
            var item: MarketingBean.DataBean.WorkingConditionDayAnalysisList? = null
            //数据代入
            if (it != 0) {
                item = sources?.get(it - 1)
            }
            repeat(columnCount) { columnIndex ->
                val textView = TextView(activity)
                textView.textSize = 12F
                // Weight 1 on every spec spreads spare space evenly across rows and columns.
                val rowSpec = GridLayout.spec(it, 1F)
                var columnSpec: GridLayout.Spec? = null
                if (it == 0) {
                    textView.text = headers[columnIndex]
                    columnSpec = GridLayout.spec(columnIndex, 1F)
                    textView.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_666666))
                } else {
                    // The five cases follow the five headers in order, and item was set for every
                    // row past 0.
                    when (columnIndex) {
                        0 -> {
                            textView.text = item!!.time
                        }
                        1 -> {
                            textView.text = item!!.peakTime
                        }
                        2 -> {
                            textView.text = item!!.peakQuantity
                        }
                        3 -> {
                            textView.text = item!!.peakAverageFlow
                        }
                        4 -> {
                            textView.text = item!!.peakMaxFlow
                        }
                    }
                    columnSpec = GridLayout.spec(columnIndex, 1F)
                    textView.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_333333))
                }
                val layoutParams = GridLayout.LayoutParams(rowSpec, columnSpec)
                layoutParams.setGravity(Gravity.CENTER)
                layoutParams.topMargin = 8
                layoutParams.bottomMargin = 8
                gridLayout.addView(textView, layoutParams)
            }
        }
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    /**
     * Receives the flags AppBarOffsetListener posts on this tag, so pull-down works only while the
     * app bar is fully expanded.
     */
    @Subscriber(tag = "deal_with_gas_pull_down_event")
    fun refresh(enable: Boolean) {
        prlGasSARefresh.setPullDownEnable(enable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
