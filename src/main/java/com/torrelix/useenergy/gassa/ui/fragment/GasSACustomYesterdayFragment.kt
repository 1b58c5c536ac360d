/*
 * Shows gas supply analysis for one time span. The span and its kind come from fragment arguments,
 * and the code asks GasSAPresenter to load the data on first lazy load and again on each pull-down
 * refresh. The presenter answers through setLoading, setEmpty and showData, which fill the summary
 * text fields, the list adapter and the combined chart. Tapping the time area opens a calendar
 * bottom sheet with the current span. An event bus message can lock or unlock pull-down, and
 * getShareBitmap stitches the header and the list into one image.
 */
package com.torrelix.useenergy.gassa.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.torrelix.common.lib_calendar.view.CalendarBottomsheetActivity
import com.torrelix.common.pullrefresh.PullRecyclerView
import com.torrelix.common.pullrefresh.PullToRefreshLayout
import com.torrelix.common.utils.ListUtils
import com.torrelix.common.utils.ScreenshotUtils
import com.torrelix.common.utils.StringUtils
import com.torrelix.common.utils.AppUtils
import com.torrelix.useenergy.gassa.R
import com.torrelix.useenergy.gassa.analysis.GasSAContract
import com.torrelix.useenergy.gassa.analysis.GasSAPresenter
import com.torrelix.useenergy.gassa.chart.ChartHelper
import com.torrelix.useenergy.gassa.chart.DateMode
import com.torrelix.useenergy.gassa.customview.StackLineChartMarkerView
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity
import com.torrelix.useenergy.gassa.ui.adapter.GasSAYesterdayAdapter
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseLazyLoadingMvpFragment
import com.github.mikephil.charting.charts.CombinedChart

import org.simple.eventbus.Subscriber
import useenergy.fannneng.com.running.view.IShareBitmap

/**
 * Acts as the view side of GasSAContract and as an IShareBitmap source, so its view must exist
 * before any callback or share request arrives.
 */
class GasSACustomYesterdayFragment : BaseLazyLoadingMvpFragment<GasSAPresenter>(), View.OnClickListener, GasSAContract.GasSAView, IShareBitmap {
    /**
     * startTime, endTime and type must be present in the arguments, because onLazyLoad and
     * onRefresh unwrap them with !! and throw if any is null.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    private var type: String? = null
    /**
     * The adapter is set in initWidgets and bottomView in initData, so showData must not run
     * before both have run.
     */
    private lateinit var adapter: GasSAYesterdayAdapter
    private lateinit var bottomView: View
    /**
     * Decides whether the calendar receives a single date or a "start~end" range.
     */
    private var dateMode = DateMode.SINGLE
    private var calendarFlag = -1

    companion object Factory {
        /**
         * The bundle becomes the arguments as given; initArguments reads the keys calendarFlag,
         * startTime, endTime and type from it, and a null bundle leaves all four at their
         * defaults.
         */
        fun newInstance(bundle: Bundle?): GasSACustomYesterdayFragment {
            val fragment = GasSACustomYesterdayFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun createPresenter(): GasSAPresenter {
        return GasSAPresenter()
    }

    /**
     * Captures the share_content header and the recycler view as separate bitmaps, then lets
     * ScreenshotUtils merge them into one.
     */
    override fun getShareBitmap(): Bitmap {
        val shareContent = requireView().findViewById<LinearLayout>(R.id.share_content)
        val recyclerView = requireView().findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView)

        val headerBitmap = ScreenshotUtils.captureView(shareContent)
        val listBitmap = ScreenshotUtils.captureView(recyclerView)

        return ScreenshotUtils.mergeBitmaps(headerBitmap, listBitmap)
    }

    // Support 28 Fragment has no requireView().
    private fun requireView(): View = view!!

    override fun getLayoutId(): Int {
        return R.layout.fragment_gassa_custom_yesterday
    }

    override fun initArguments() {
        super.initArguments()
        val arguments = this.arguments
        if (arguments != null) {
            // calendarFlag falls back to -1 when the key is absent, while the string fields stay
            // null.
            this.calendarFlag = arguments.getInt("calendarFlag", -1)
            this.startTime = arguments.getString("startTime")
            this.endTime = arguments.getString("endTime")
            this.type = arguments.getString("type")
        }
    }

    override fun initData() {
        super.initData()
        // With pull-up disabled, pull-down is the only gesture that triggers a reload.
        requireView().findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh).setPullUpEnable(false)
        requireView().findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).setHasFixedSize(true)
        requireView().findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).setFocusableInTouchMode(false)
        requireView().findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).requestFocus()
        requireView().findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).setNestedScrollingEnabled(false)
        val layoutManager = LinearLayoutManager(getAppCompatActivity())
        layoutManager.setSmoothScrollbarEnabled(true)
        requireView().findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).setLayoutManager(layoutManager)
        // The footer is inflated against the list's parent for its layout params but not attached,
        // and showData adds it to the adapter only when there are rows.
        this.bottomView = layoutInflater.inflate(R.layout.view_no_more_data, requireView().findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).parent as ViewGroup, false)
    }

    override fun initWidgets() {
        super.initWidgets()
        this.adapter = GasSAYesterdayAdapter()
        requireView().findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).setAdapter(this.adapter)
    }

    override fun onLazyLoad() {
        // The first load passes true as the second argument, while a pull-down refresh passes
        // false; both pass "02".
        presenter.loadData(this, true, startTime!!, endTime!!, type!!, "02")
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh).setOnPullListener(PullRefreshListener())
        requireView().findViewById<ConstraintLayout>(R.id.llCustomTimeLocation).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // isClickAllowed gates the tap, so rapid repeat taps cannot open the calendar twice.
        if (v?.id == R.id.llCustomTimeLocation && AppUtils.isClickAllowed()) {
            val intent = Intent(getAppCompatActivity(), CalendarBottomsheetActivity::class.java)
            // Maps day, week, month and custom to the codes 0 to 3; for any other type the "type"
            // extra is left unset.
            when (type) {
                "day" -> intent.putExtra("type", 0)
                "week" -> intent.putExtra("type", 1)
                "month" -> intent.putExtra("type", 2)
                "custom" -> intent.putExtra("type", 3)
            }

            // With start A and end B, RANGE mode sends "A~B", and SINGLE mode sends just A.
            intent.putExtra("day", if (dateMode == DateMode.RANGE) "$startTime~$endTime" else startTime)

            intent.putExtra("event_tag", "custom_month")
            startActivity(intent)
        }
    }

    /**
     * true hides the content block and shows the empty block, and false does the reverse, the same
     * toggling that setEmpty uses.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<LinearLayout>(R.id.ll_gasssa_content).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_gassa_empty).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_gasssa_content).setVisibility(View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.ll_gassa_empty).setVisibility(View.GONE)
        }
    }

    override fun setEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            requireView().findViewById<LinearLayout>(R.id.ll_gasssa_content).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_gassa_empty).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_gasssa_content).setVisibility(View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.ll_gassa_empty).setVisibility(View.GONE)
        }

    }

    override fun <E> showData(t: E) {
        // The generic payload is cast to a nullable DataBean, so a null payload reaches every
        // field below as null.
        val bean = t as GasSAEntity.DataBean?
        requireView().findViewById<TextView>(R.id.tvGasSACustomYesterdayTime).setText(StringUtils.defaultIfEmpty(bean?.statistical?.upToDate, "——"))
        requireView().findViewById<TextView>(R.id.tvGasSACustomYesterdaySMDiff).setText(StringUtils.defaultIfEmpty(bean?.statistical?.fall.toString(), "——") + "%")
        requireView().findViewById<TextView>(R.id.tvGasSACustomYesterdayUser).setText(StringUtils.defaultIfEmpty(bean?.statistical?.peakTime, "——"))
        requireView().findViewById<TextView>(R.id.tvGasSACustomYesterdayTopSupply).setText(StringUtils.defaultIfEmpty(bean?.statistical?.peakSupplyQuantity.toString(), "——"))
        requireView().findViewById<TextView>(R.id.tvGasSACustomYesterdaySupply).setText(StringUtils.defaultIfEmpty(bean?.statistical?.totalSupplyQuantity.toString(), "——"))
        // Replaces the list rows with the new data on every call, including refreshes.
        this.adapter.setNewData(bean?.totalMeterEnergyInfos)
        // The footer is added only when the list has at least one row.
        if (ListUtils.isNotEmpty(bean?.totalMeterEnergyInfos)) {
            this.adapter.setFooterView(this.bottomView)
        }

        // The chart is drawn last, after the text and the list are filled.
        this.drawChart(bean)
    }

    /**
     * Converts each series of value strings to floats, with an empty string becoming 0. For
     * example, ["1.5", "", "3"] becomes [1.5, 0.0, 3.0]. It builds two such lists, one passed to
     * the chart setup and one to the marker.
     */
    private fun drawChart(data: GasSAEntity.DataBean?) {
        val times = data?.graphicalDatas?.time
        val valueList = data?.graphicalDatas?.value
        val floatValueList = ArrayList<List<Float>>()
        val originValue = ArrayList<List<Float>>()
        val names = data?.graphicalDatas?.name
        if (valueList != null) {
            for (values in valueList) {
                val floatValues = ArrayList<Float>()
                val originValues = ArrayList<Float>()
                values.forEach { v ->
                    floatValues.add(if (StringUtils.isEmpty(v)) 0.0f else v.toFloat())
                    originValues.add(if (StringUtils.isEmpty(v)) 0.0f else v.toFloat())
                }
                floatValueList.add(floatValues)
                originValue.add(originValues)
            }
        }

        // The marker gets the times, the converted values and the series names, so a tapped point
        // can be shown with its series.
        val markerView = StackLineChartMarkerView(getAppCompatActivity(), R.layout.view_enable_marker, times, originValue, names, "t", "t")
        markerView.setChartView(requireView().findViewById<CombinedChart>(R.id.ccYesterdayChart))
        requireView().findViewById<CombinedChart>(R.id.ccYesterdayChart).setMarker(markerView)

        // Sized to the series count, so every series gets a color; its secondary color stays 0 and
        // its label stays "".
        val colors = IntArray(floatValueList.size) { 0 }
        val secondaryColors = IntArray(floatValueList.size) { 0 }
        val labels = Array(floatValueList.size) { "" }

        // series colors cycle through a palette of five
        for (i in 0 until floatValueList.size) {
            // The index modulo 5 picks the color; for example, series 6 gives 6 % 5 = 1 and reuses
            // the second color.
            when (i % 5) {
                0 -> colors[i] = -16756510
                1 -> colors[i] = -16023315
                2 -> colors[i] = -16732477
                3 -> colors[i] = -16384
                4 -> colors[i] = -28414
            }

            secondaryColors[i] = 0
            labels[i] = ""
        }

        // With no series, the chart only sets its no-data text. Otherwise the same float lists go
        // in as both the primary and the secondary data.
        if (!ListUtils.isNotEmpty(floatValueList)) {
            requireView().findViewById<CombinedChart>(R.id.ccYesterdayChart).setNoDataText("暂无数据")
        } else {
            ChartHelper.setupCombinedChart(requireView().findViewById(R.id.ccYesterdayChart), times, floatValueList, labels, colors, floatValueList, labels, secondaryColors)
        }

    }

    /**
     * Receives Boolean events posted on this tag through the event bus, so code outside this
     * fragment can enable or disable pull-down.
     */
    @Subscriber(
            tag = "deal_with_gas_pull_down_event"
    )
    fun pullDown(enabled: Boolean) {
        requireView().findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh).setPullDownEnable(enabled)
    }

    /**
     * Tells the base fragment that this screen has no title bar of its own.
     */
    override fun hasTitleBar(): Boolean {
        return false
    }

    // state is intentionally not saved
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Starts a reload with false as its second argument and clears the chart at once. It ends the
     * refresh animation right away, without waiting for the data, and showData redraws the chart
     * when the presenter answers.
     */
    private inner class PullRefreshListener : PullToRefreshLayout.OnPullListener {
        override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
            presenter.loadData(this@GasSACustomYesterdayFragment, false, startTime!!, endTime!!, type!!, "02")
            requireView().findViewById<CombinedChart>(R.id.ccYesterdayChart).clear()
            pullToRefreshLayout.finishRefresh()
        }
    }
}
