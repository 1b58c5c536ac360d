/*
 * Shows a gas supply analysis for a fixed window from thirty days ago to yesterday, as summary
 * figures, a per-meter list and a combined bar and line chart. The presenter is asked for data on
 * the first lazy load and on each pull-down refresh, and answers through showData, which fills the
 * text views, hands the meter list to the adapter and rebuilds the chart. showData relies on
 * initWidgets having created mAdapter and on initData having inflated the footer view. An event
 * bus subscriber lets other code switch pull-down refresh on or off.
 */
package com.torrelix.useenergy.gassa.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.torrelix.common.pullrefresh.PullToRefreshLayout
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
import com.torrelix.useenergy.gassa.ui.adapter.GasSAMonthAdapter
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseLazyLoadingMvpFragment
import kotlinx.android.synthetic.main.fragment_gassa_month.*
import org.simple.eventbus.Subscriber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import useenergy.fannneng.com.running.view.IShareBitmap

/**
 * @描述 供气分析 月视图
 */
class GasSAMonthFragment : BaseLazyLoadingMvpFragment<GasSAPresenter>(), GasSAContract.GasSAView, IShareBitmap {

    /**
     * Assigned in initWidgets; showData uses it, so the presenter callback must arrive after
     * widgets are initialised.
     */
    private lateinit var mAdapter: GasSAMonthAdapter
    private val startTime: String
    private val mEndTime: String
    private lateinit var mBottomView: View

    /**
     * Both dates are computed once, when the fragment object is built, so every later refresh
     * reuses the same window. If it is built on day D, startTime is D minus 30 days as yyyy-MM-dd,
     * while mEndTime comes from DateUtils.getYesterday.
     */
    init {
        val calendar = Calendar.getInstance()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        calendar.add(Calendar.DATE, -30)
        startTime = format.format(calendar.time)
        mEndTime = DateUtils.getYesterday()
    }

    override fun createPresenter() = GasSAPresenter()

    override fun getLayoutId() = R.layout.fragment_gassa_month

    override fun hasTitleBar() = false

    override fun initData() {
        super.initData()
        // Only pull-down refresh is used; loading more by pulling up is turned off.
        prlGasSARefresh.setPullUpEnable(false)

        prvGasSaRecyclerView.setHasFixedSize(true)
        // The list is kept from taking touch focus, and nested scrolling is off so it does not run
        // its own nested scroll.
        prvGasSaRecyclerView.isFocusableInTouchMode = false
        prvGasSaRecyclerView.requestFocus()
        prvGasSaRecyclerView.isNestedScrollingEnabled = false

        val linearLayoutManager = LinearLayoutManager(appCompatActivity)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        prvGasSaRecyclerView.layoutManager = linearLayoutManager

        // Inflated against the list's parent to get matching layout params but not attached to it;
        // showData adds it as the adapter footer.
        mBottomView = layoutInflater.inflate(R.layout.view_no_more_data, prvGasSaRecyclerView.parent as ViewGroup, false)
    }

    /**
     * The image for sharing is the share_content area captured first, merged with a capture of the
     * list.
     */
    override fun getShareBitmap(): Bitmap = ScreenshotUtils.mergeBitmaps(ScreenshotUtils.captureView(share_content), ScreenshotUtils.captureView(prvGasSaRecyclerView))

    private fun updateChart(bean: GasSAEntity.DataBean?) {
        val timeData = bean?.graphicalDatas?.time
        val datas = bean?.graphicalDatas?.value
        val fallCurves = bean?.fallCurve
        val valueBarDatas = mutableListOf<List<Float>>()
        val lineDatas = mutableListOf<List<Float>>()
        val dashDatas = mutableListOf<List<Float>>()
        val legendLabel = bean?.graphicalDatas?.name
        //曲线名称
        legendLabel?.add("供销差")
        //供销差
        val dashData: MutableList<Float> = mutableListOf()
        // Each fall-curve point becomes one float; an empty value becomes 0, so "12.5" gives 12.5f
        // and "" gives 0f.
        fallCurves?.forEach {
            val floatValue = if (StringUtils.isEmpty(it.value)) 0.0F else it.value.toFloat()
            dashData.add(floatValue)
        }
        dashDatas.add(dashData)
        if (datas != null) {
            // Each inner list of values is one series, and the same numbers are copied into both
            // the bar list and the line list.
            for (dataList in datas) {
                //柱状数据
                val valueBarData: MutableList<Float> = mutableListOf()
                val lineData: MutableList<Float> = mutableListOf()
                for (data in dataList) {
                    val floatVal = if (StringUtils.isEmpty(data)) 0f else data.toFloat()
                    valueBarData.add(floatVal)
                    val floatValX = if (StringUtils.isEmpty(data)) 0f else data.toFloat()
                    lineData.add(floatValX)
                }
                valueBarDatas.add(valueBarData)
                lineDatas.add(lineData)
            }
        }

        // The fall curve is appended last, so the marker's line list lines up with legendLabel,
        // which also got its extra name last. Two series give three lines and three names.
        lineDatas.addAll(dashDatas)
        val markLabel = arrayOf("折线一", "折线二", "折线一", "折线二", "折线二")
        // Values in the marker popup are labelled with the units "t" and "%".
        val markerView = StackLineChartMarkerView(appCompatActivity, R.layout.view_enable_marker, timeData, lineDatas, legendLabel, "t", "%")
        markerView.chartView = ccMonthChart
        ccMonthChart.marker = markerView
        val valueDataSize = valueBarDatas.size
        val valueColors = IntArray(valueDataSize)
        for (i in valueColors.indices) {
            valueColors[i] = 0
        }
        // Colours repeat every five series: with seven series, series 5 and 6 reuse the colours of
        // series 0 and 1.
        for (i in 0 until valueDataSize) {
            when ((i % 5)) {
                0 ->  valueColors[i] = -16756510

                1 -> valueColors[i] = -16023315

                2 -> valueColors[i] = -16732477

                3 -> valueColors[i] = -16384

                4 -> valueColors[i] = -28414
            }
        }
        // The marker is already attached, but with no series the chart only shows its no-data
        // text. A null bean or null value list also ends here, because the list stays empty.
        if (!ListUtils.isNotEmpty(valueBarDatas)) {
            ccMonthChart.setNoDataText("暂无数据")
            return
        }

        // The same labels and colours are passed for the bar series and for the dashed curve.
        ChartHelper.setupBarLineChart(ccMonthChart, timeData, valueBarDatas, markLabel, valueColors, dashDatas, markLabel, valueColors)
    }

    override fun initWidgets() {
        super.initWidgets()

        mAdapter = GasSAMonthAdapter()

        prvGasSaRecyclerView.adapter = mAdapter
    }

    /**
     * The first visible load passes true as the second argument, while a refresh passes false.
     */
    override fun onLazyLoad() {
        presenter.loadData(this, true, startTime, mEndTime, "custom", "02")
    }

    private inner class PullListener : PullToRefreshLayout.OnPullListener {
        override fun onRefresh(layout: PullToRefreshLayout) {
            presenter.loadData(this@GasSAMonthFragment, false, startTime, mEndTime, "custom", "02")

            // The chart is cleared and the refresh indicator stopped right after the request is
            // sent, without waiting for the data.
            ccMonthChart.clear()

            layout.finishRefresh()
        }
    }

    override fun initViews() {
        super.initViews()

        prlGasSARefresh.setOnPullListener(PullListener())
    }

    /**
     * Performs the same toggle as setEmpty: true hides the content and shows the empty layout,
     * false does the opposite.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            ll_gasssa_content.visibility = View.GONE
            ll_gassa_empty.visibility = View.VISIBLE
        } else {
            ll_gasssa_content.visibility = View.VISIBLE
            ll_gassa_empty.visibility = View.GONE
        }
    }

    override fun setEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            ll_gasssa_content.visibility = View.GONE
            ll_gassa_empty.visibility = View.VISIBLE
        } else {
            ll_gasssa_content.visibility = View.VISIBLE
            ll_gassa_empty.visibility = View.GONE
        }
    }

    override fun <E> showData(t: E) {
        // An unchecked cast: a value of any other type throws ClassCastException here.
        val bean = t as GasSAEntity.DataBean?
        tvGasSAMonthTime.text = StringUtils.defaultIfEmpty(bean?.statistical?.upToDate, "——")
        tvGasSAMonthSMDiff.text = StringUtils.defaultIfEmpty(bean?.statistical?.fall.toString(), "——") + "%"

        tvGasSAMonthSupply.text = StringUtils.defaultIfEmpty(bean?.statistical?.totalSupplyQuantity.toString(), "——")
        // The ratio is shown as an absolute value, so only the sign of arrow sets the direction.
        // When arrow is 0 or the statistics are missing, the raw ratio is shown with no arrow.
        if ((bean?.statistical?.arrow ?: 0) > 0) {
            if (StringUtils.isNotEmptyString("${bean?.statistical?.supplyQuantityRatio}")) {
                // The sign of the ratio is dropped, so a ratio of "-3.2" with a positive arrow
                // shows as "↑3.2%".
                tvGasSAMonthSupplyRatio.text = "↑" + Math.abs(bean?.statistical?.supplyQuantityRatio!!.toDouble()) + "%"
            } else {
                tvGasSAMonthSupplyRatio.text = "——"
            }
        } else if ((bean?.statistical?.arrow ?: 0) < 0) {
            if (StringUtils.isNotEmptyString("${bean?.statistical?.supplyQuantityRatio}")) {
                tvGasSAMonthSupplyRatio.text = "↓" + Math.abs(bean?.statistical?.supplyQuantityRatio!!.toDouble()) + "%"
            } else {
                tvGasSAMonthSupplyRatio.text = "——"
            }
        } else {
            tvGasSAMonthSupplyRatio.text = StringUtils.defaultIfEmpty(bean?.statistical?.supplyQuantityRatio.toString(), "——") + "%"
        }

        // Receives null when the bean is missing. The footer is set again on every load.
        mAdapter.setNewData(bean?.totalMeterEnergyInfos)
        mAdapter.setFooterView(mBottomView)
        updateChart(bean)
    }

    /**
     * Receives Boolean events posted with this tag to allow or block pull-down refresh.
     */
    @Subscriber(tag = "deal_with_gas_pull_down_event")
    fun pullDown(enable: Boolean) {
        prlGasSARefresh.setPullDownEnable(enable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The bundle, which may be null, becomes the fragment's arguments.
         */
        fun newInstance(bundle: Bundle?) = GasSAMonthFragment().apply { arguments = bundle }
    }
}
