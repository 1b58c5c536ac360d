/*
 * Shows yesterday's gas supply figures in a lazily loaded MVP fragment: summary text fields, a
 * per-meter list and a combined line chart. When the fragment first loads lazily, onLazyLoad asks
 * the presenter for one day of data, with start and end both set to yesterday; a pull-down refresh
 * repeats the request and clears the chart. The presenter answers through setLoading, setEmpty and
 * showData, and showData fills the text fields, the list adapter and, through setupChart, the
 * chart. The adapter and the footer view must exist before showData runs, and an event-bus
 * subscriber turns pull-down on or off.
 */
package com.torrelix.useenergy.gassa.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.torrelix.common.pullrefresh.PullToRefreshLayout
import com.torrelix.common.pullrefresh.PullToRefreshLayout.OnPullListener
import com.torrelix.common.utils.DateUtils
import com.torrelix.common.utils.ScreenshotUtils
import com.torrelix.common.utils.ListUtils
import com.torrelix.common.utils.StringUtils
import com.torrelix.useenergy.gassa.R
import com.torrelix.useenergy.gassa.analysis.GasSAContract
import com.torrelix.useenergy.gassa.analysis.GasSAPresenter
import com.torrelix.useenergy.gassa.chart.ChartHelper
import com.torrelix.useenergy.gassa.customview.StackLineChartMarkerView
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity
import com.torrelix.useenergy.gassa.ui.adapter.GasSAYesterdayAdapter
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseLazyLoadingMvpFragment
import kotlinx.android.synthetic.main.fragment_gassa_yesterday.*
import org.simple.eventbus.Subscriber
import useenergy.fannneng.com.running.view.IShareBitmap

class GasSAYesterdayFragment : BaseLazyLoadingMvpFragment<GasSAPresenter>(), GasSAContract.GasSAView, IShareBitmap {
    private lateinit var adapter: GasSAYesterdayAdapter
    /**
     * Computed once when the fragment is constructed, so a fragment kept alive past midnight keeps
     * querying the same day.
     */
    private val startTime = DateUtils.getYesterday()
    /**
     * Same value as startTime, so every request covers a single day.
     */
    private val endTime = startTime
    private lateinit var bottomView: View

    companion object {
        fun newInstance(bundle: Bundle?) = GasSAYesterdayFragment().apply { arguments = bundle }
    }

    override fun createPresenter(): GasSAPresenter {
        return GasSAPresenter()
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_gassa_yesterday
    }
    override fun hasTitleBar(): Boolean {
        return false
    }
    override fun initData() {
        super.initData()
        // Only pull-down refresh is offered; the list has no pull-up loading.
        prlGasSARefresh.setPullUpEnable(false)
        prvGasSaRecyclerView.setHasFixedSize(true)
        prvGasSaRecyclerView.isFocusableInTouchMode = false
        prvGasSaRecyclerView.requestFocus()
        // With nested scrolling off, the list does not pass scroll events to its parent.
        prvGasSaRecyclerView.isNestedScrollingEnabled = false
        val manager = LinearLayoutManager(appCompatActivity)
        manager.isSmoothScrollbarEnabled = true
        prvGasSaRecyclerView.layoutManager = manager
        val inflater = layoutInflater
        // Inflated against the list's parent only for layout params and not attached; showData
        // adds it as the adapter footer.
        bottomView = inflater.inflate(R.layout.view_no_more_data, prvGasSaRecyclerView.parent as ViewGroup, false)
    }

    override fun initWidgets() {
        super.initWidgets()
        adapter = GasSAYesterdayAdapter()
        prvGasSaRecyclerView.adapter = adapter
    }

    override fun onLazyLoad() {
        // The first load passes true where the refresh passes false, with otherwise identical
        // arguments.
        presenter.loadData(this, true, startTime, endTime, "day", "02")
    }

    override fun initViews() {
        super.initViews()
        prlGasSARefresh.setOnPullListener(object : OnPullListener {
            override fun onRefresh(layout: PullToRefreshLayout) {
                presenter.loadData(this@GasSAYesterdayFragment, false, startTime, endTime, "day", "02")
                // The chart is cleared and the spinner stopped right away rather than when the
                // response arrives; showData redraws the chart later.
                ccYesterdayChart.clear()
                layout.finishRefresh()
            }
        })
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            ll_gasssa_content.visibility = View.GONE
            ll_gassa_empty.visibility = View.VISIBLE
        } else {
            ll_gasssa_content.visibility = View.VISIBLE
            ll_gassa_empty.visibility = View.GONE
        }
    }

    override fun setEmpty(empty: Boolean) {
        if (empty) {
            ll_gasssa_content.visibility = View.GONE
            ll_gassa_empty.visibility = View.VISIBLE
        } else {
            ll_gasssa_content.visibility = View.VISIBLE
            ll_gassa_empty.visibility = View.GONE
        }
    }

    override fun <E> showData(data: E) {
        @Suppress("UNCHECKED_CAST")
        val dataBean = data as GasSAEntity.DataBean?
        tvGasSAYesterdayTime.text = StringUtils.defaultIfEmpty(dataBean?.statistical?.upToDate, "——")
        // A percent sign is appended to whatever text results, including the placeholder.
        tvGasSAYesterdaySMDiff.text = StringUtils.defaultIfEmpty(dataBean?.statistical?.fall.toString(), "——") + "%"
        tvGasSAYesterdayUser.text = StringUtils.defaultIfEmpty(dataBean?.statistical?.peakTime, "——")
        tvGasSAYesterdayTopSupply.text = StringUtils.defaultIfEmpty(dataBean?.statistical?.peakSupplyQuantity.toString(), "——")
        tvGasSAYesterdaySupply.text = StringUtils.defaultIfEmpty(dataBean?.statistical?.totalSupplyQuantity.toString(), "——")
        adapter.setNewData(dataBean?.totalMeterEnergyInfos)
        // The footer is added only when there are meter rows, so an empty list shows no footer.
        if (ListUtils.isNotEmpty(dataBean?.totalMeterEnergyInfos)) {
            adapter.setFooterView(bottomView)
        }
        setupChart(dataBean)
    }

    override fun getShareBitmap(): Bitmap {
        // The header area and the list are captured separately and merged into one bitmap for
        // sharing.
        val bitmap1 = ScreenshotUtils.captureView(share_content)
        val bitmap2 = ScreenshotUtils.captureView(prvGasSaRecyclerView)
        return ScreenshotUtils.mergeBitmaps(bitmap1, bitmap2)
    }

    /**
     * Turns each series of strings into floats, with empty strings becoming 0; for example ["1.5",
     * "", "2"] becomes [1.5, 0, 2]. The line data and the marker data get separate but equal
     * lists.
     */
    private fun setupChart(dataBean: GasSAEntity.DataBean?) {
        val xValues: List<String>? = dataBean?.graphicalDatas?.time
        val yValues: List<List<String>>? = dataBean?.graphicalDatas?.value
        val name: List<String>? = dataBean?.graphicalDatas?.name

        val lineValues = ArrayList<List<Float>>()
        val markerValues = ArrayList<List<Float>>()

        if (yValues != null) {
            for (strings in yValues) {
                val lineFloats = ArrayList<Float>()
                val markerFloats = ArrayList<Float>()
                for (s in strings) {
                    lineFloats.add(if (StringUtils.isEmpty(s)) 0F else s.toFloat())
                    markerFloats.add(if (StringUtils.isEmpty(s)) 0F else s.toFloat())
                }
                lineValues.add(lineFloats)
                markerValues.add(markerFloats)
            }
        }

        // The marker gets the x labels, the series names and its own copy of the values, so it can
        // show every series at a touched point.
        val markerView = StackLineChartMarkerView(appCompatActivity, R.layout.view_enable_marker,
                xValues, markerValues, name, "t", "t")

        markerView.setChartView(ccYesterdayChart)
        ccYesterdayChart.marker = markerView

        // One colour slot per series, so the arrays line up with lineValues by index.
        val lineColors = IntArray(lineValues.size)
        for (i in lineColors.indices) {
            lineColors[i] = 0
        }
        val fillColors = IntArray(lineValues.size)
        for (i in fillColors.indices)
            fillColors[i] = 0

        val fillAlphas = arrayOfNulls<String>(lineValues.size)

        // cycle through five line colours
        for (i in lineValues.indices) {
            // The series index modulo 5 picks the colour, so with seven series, series 5 and 6
            // reuse the colours of series 0 and 1.
            when (i % 5) {
                0 -> lineColors[i] = -0xffaf1e
                1 -> lineColors[i] = -0xf47f13
                2 -> lineColors[i] = -0xff513d
                3 -> lineColors[i] = -0x4000
                4 -> lineColors[i] = -0x6efe
            }
            // Fill colours stay 0 and alphas stay empty strings for every series.
            fillColors[i] = 0
            fillAlphas[i] = ""
        }

        // lineValues is passed both as the line data and as the fill data. With no series, only
        // the no-data text is set and the chart is not configured.
        if (ListUtils.isNotEmpty(lineValues)) {
            ChartHelper.setupCombinedChart(ccYesterdayChart, xValues, lineValues, fillAlphas, lineColors,
                    lineValues, fillAlphas, fillColors)
        } else {
            ccYesterdayChart.setNoDataText("暂无数据")
        }
    }

    /**
     * Runs when an event is posted with exactly this tag, letting other screens switch pull-down
     * refresh on or off.
     */
    @Subscriber(tag = "deal_with_gas_pull_down_event")
    fun pullDown(enable: Boolean) {
        prlGasSARefresh.setPullDownEnable(enable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
