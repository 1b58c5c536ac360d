/*
 * Shows gas supply-and-sales statistics for one period and lets the user pick another.
 * initArguments reads the period bounds and type; onLazyLoad and pull-to-refresh ask
 * GasSAPresenter to load, and the presenter answers through setLoading, setEmpty and showData.
 * showData fills the summary text views and the meter list adapter, then hands the entity to
 * updateChart, which builds the combined bar and line chart. adapter and bottomView are lateinit,
 * so initWidgets and initData must have run before showData. Tapping the time area opens
 * CalendarBottomsheetActivity with the current type and period, and getShareBitmap merges captures
 * of the summary block and the list.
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
import com.torrelix.common.utils.AppUtils
import com.torrelix.common.utils.ScreenshotUtils
import com.torrelix.common.utils.ListUtils
import com.torrelix.common.utils.StringUtils
import com.torrelix.useenergy.gassa.R
import com.torrelix.useenergy.gassa.analysis.GasSAContract
import com.torrelix.useenergy.gassa.analysis.GasSAPresenter
import com.torrelix.useenergy.gassa.chart.ChartHelper
import com.torrelix.useenergy.gassa.chart.DateMode
import com.torrelix.useenergy.gassa.customview.StackLineChartMarkerView
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity
import com.torrelix.useenergy.gassa.ui.adapter.GasSACustomAdapter
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseLazyLoadingMvpFragment
import com.github.mikephil.charting.charts.CombinedChart
import org.simple.eventbus.Subscriber
import useenergy.fannneng.com.running.view.IShareBitmap

class GasSACustomMonthFragment : BaseLazyLoadingMvpFragment<GasSAPresenter>(), View.OnClickListener, GasSAContract.GasSAView, IShareBitmap {
    companion object FragmentFactory {

        /**
         * Passes the bundle through unchanged as the fragment's arguments; initArguments later
         * reads calendarFlag, startTime, endTime and type from it.
         */
        fun newInstance(bundle: Bundle?): GasSACustomMonthFragment {
            val fragment = GasSACustomMonthFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    private lateinit var bottomView: View
    private var calendarFlag = -1
    private var startTime: String? = null
    private var endTime: String? = null
    private var type: String? = null
    private lateinit var adapter: GasSACustomAdapter
    /**
     * Decides whether onClick sends startTime alone or "startTime~endTime" as the calendar's day
     * extra.
     */
    private var rangeMode = DateMode.SINGLE
    override fun createPresenter(): GasSAPresenter {
        return GasSAPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gassa_custom_month
    }

    override fun initArguments() {
        super.initArguments()
        val arguments = arguments
        // startTime, endTime and type must be in the bundle, because onLazyLoad and
        // RefreshListener dereference all three with !!.
        if (arguments != null) {
            calendarFlag = arguments.getInt("calendarFlag", -1)
            startTime = arguments.getString("startTime")
            endTime = arguments.getString("endTime")
            type = arguments.getString("type")
        }
    }

    /**
     * The shared image combines the captured share_content block with a separate capture of the
     * list, passed to mergeBitmaps in that order.
     */
    override fun getShareBitmap(): Bitmap {
        val shareBitmap = ScreenshotUtils.captureView(view?.findViewById<LinearLayout>(R.id.share_content))
        val listBitmap = ScreenshotUtils.captureView(view?.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView))
        return ScreenshotUtils.mergeBitmaps(shareBitmap, listBitmap)
    }

    override fun initData() {
        super.initData()
        // Only pull-down refresh is used, and it is handled by RefreshListener; pullDown can
        // switch it on or off at runtime.
        view!!.findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh).setPullUpEnable(false)
        view!!.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).setHasFixedSize(true)
        view!!.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).isFocusableInTouchMode = false
        view!!.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).requestFocus()
        view!!.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(appCompatActivity)
        layoutManager.isSmoothScrollbarEnabled = true
        view!!.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).layoutManager = layoutManager
        // Inflated against the recycler's parent so it gets layout params, but not attached here;
        // showData adds it as the list footer only when there are rows.
        bottomView = layoutInflater.inflate(R.layout.view_no_more_data, view!!.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).parent as ViewGroup, false)
    }

    /**
     * Each values row becomes one bar series and an identical line series, with empty strings read
     * as 0f; the fall curve becomes one extra line series appended last. For example, values
     * [["1","","3"]] and fallCurve values ["5"] give barData [[1,0,3]] and lineData [[1,0,3],[5]],
     * so lineData has one more series than barData.
     */
    private fun updateChart(data: GasSAEntity.DataBean?) {
        val graphicalDatas = data?.graphicalDatas
        val times = graphicalDatas?.time
        val values = graphicalDatas?.value
        val fallCurve = data?.fallCurve
        val names = graphicalDatas?.name
        // Appends a label to the entity's own name list so the marker has a name for the appended
        // fall series.
        names?.add("供销差")
        val barData = mutableListOf<List<Float>>()
        val lineData = mutableListOf<List<Float>>()
        val fallValues = mutableListOf<List<Float>>()
        val upstreamGasList = mutableListOf<Float>()
        // A null fall curve still leaves one empty series in fallValues, so lineData always ends
        // with exactly one fall series.
        if (fallCurve != null) {
            for (fallCurveBean in fallCurve) {
                upstreamGasList.add(if (StringUtils.isEmpty(fallCurveBean.value)) 0f else fallCurveBean.value.toFloat())
            }
        }
        fallValues.add(upstreamGasList)
        if (values != null) {
            for (i in values.indices) {
                val innerBarData = mutableListOf<Float>()
                val innerlineData = mutableListOf<Float>()
                for (j in values[i].indices) {
                    innerBarData.add(if (StringUtils.isEmpty(values[i][j])) 0f else values[i][j].toFloat())
                    innerlineData.add(if (StringUtils.isEmpty(values[i][j])) 0f else values[i][j].toFloat())
                }
                barData.add(innerBarData)
                lineData.add(innerlineData)
            }
        }
        lineData.addAll(fallValues)
        val barLabels = arrayOf("折线一", "折线二", "折线一", "折线二", "折线二")
        // The marker gets times, every line series and their names, with "t" and "%" as its two
        // unit strings.
        val marker = StackLineChartMarkerView(appCompatActivity, R.layout.view_enable_marker, times, lineData, names, "t", "%")
        marker.setChartView(view!!.findViewById<CombinedChart>(R.id.ccCustomChart))
        view!!.findViewById<CombinedChart>(R.id.ccCustomChart).marker = marker
        val color = IntArray(barData.size)
        // Colours repeat every five series, so series 5 gets the same colour as series 0.
        for (i in barData.indices) {
            when (i % 5) {
                0 -> color[i] = -0xffaf1e
                1 -> color[i] = -0xf47f13
                2 -> color[i] = -0xff513d
                3 -> color[i] = -0x4000
                4 -> color[i] = -0x6efe
            }
        }
        // When there are no bar series the chart only shows the no-data text, even if the fall
        // curve has points.
        if (ListUtils.isNotEmpty(barData)) {
            ChartHelper.setupBarLineChart(view?.findViewById(R.id.ccCustomChart),
                    times,
                    barData,
                    barLabels,
                    color,
                    fallValues,
                    barLabels,
                    color)
        } else {
            view!!.findViewById<CombinedChart>(R.id.ccCustomChart).setNoDataText("暂无数据")
        }
    }

    override fun onLazyLoad() {
        // Initial load passes true as the second argument, whereas RefreshListener passes false;
        // "02" is sent on both paths.
        presenter.loadData(this, true, startTime!!, endTime!!, type!!, "02")
    }

    override fun initWidgets() {
        super.initWidgets()
        adapter = GasSACustomAdapter()
        view!!.findViewById<PullRecyclerView>(R.id.prvGasSaRecyclerView).adapter = adapter
    }

    override fun initViews() {
        super.initViews()
        view!!.findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh).setOnPullListener(RefreshListener())
        view!!.findViewById<ConstraintLayout>(R.id.llTimeLocation).setOnClickListener(this)
    }

    override fun setLoading(isLoading: Boolean) {
        // Loading and empty both hide the content layout and show the empty layout; false on
        // either restores the content.
        if (isLoading) {
            view!!.findViewById<LinearLayout>(R.id.ll_gasssa_content).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_gassa_empty).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_gasssa_content).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_gassa_empty).visibility = View.GONE
        }
    }

    override fun setEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            view!!.findViewById<LinearLayout>(R.id.ll_gasssa_content).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_gassa_empty).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_gasssa_content).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_gassa_empty).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // A click with no view is ignored.
        id ?: return
        when (id) {
            R.id.llTimeLocation -> {
                // The calendar opens only when AppUtils.isClickAllowed() returns true.
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                val intent = Intent(appCompatActivity, CalendarBottomsheetActivity::class.java)
                // Maps type to the calendar's int: custom 3, month 2, week 1, day 0; any other
                // type sends no type extra.
                when {
                    type == "custom" -> intent.putExtra("type", 3)
                    type == "month" -> intent.putExtra("type", 2)
                    type == "week" -> intent.putExtra("type", 1)
                    type == "day" -> intent.putExtra("type", 0)
                }
                // In RANGE mode startTime A and endTime B are sent as "A~B"; otherwise only A is
                // sent.
                intent.putExtra("day", if (rangeMode == DateMode.RANGE)
                    startTime + "~" + endTime
                else
                    startTime
                )
                intent.putExtra("event_tag", "custom_month")
                startActivity(intent)
            }
            else -> Unit
        }
    }

    override fun <E> showData(data: E) {
        // Cast to a nullable bean, so null data leaves the summary fields on their dash
        // placeholder via the null-safe chain.
        val result = data as GasSAEntity.DataBean?
        view!!.findViewById<TextView>(R.id.tvGasSACustomTime).setText(StringUtils.defaultIfEmpty(result?.statistical?.upToDate, "——"))
        // The difference value gets a "%" suffix; the supply total is shown without a unit.
        view!!.findViewById<TextView>(R.id.tvGasSACustomSMDiff).setText(StringUtils.defaultIfEmpty(result?.statistical?.fall.toString(), "——") + "%")
        view!!.findViewById<TextView>(R.id.tvGasSACustomSupply).setText(StringUtils.defaultIfEmpty(result?.statistical?.totalSupplyQuantity.toString(), "——"))
        // A positive arrow shows "↑" and a negative one "↓", each followed by the absolute ratio.
        // Zero, or no statistics, shows the ratio unchanged.
        if ((result?.statistical?.arrow ?: 0) > 0) {
            // Both arrow branches print the ratio's absolute value, so a ratio of -3.5 with a
            // negative arrow shows "↓3.5%".
            if (StringUtils.isNotEmptyString(result?.statistical?.supplyQuantityRatio.toString())) {
                view!!.findViewById<TextView>(R.id.tvGasSACustomSupplyRatio).setText("↑" + Math.abs(result!!.statistical!!.supplyQuantityRatio.toDouble()) + "%")
            } else {
                view!!.findViewById<TextView>(R.id.tvGasSACustomSupplyRatio).setText("——")
            }

        } else if ((result?.statistical?.arrow ?: 0) < 0) {
            if (StringUtils.isNotEmptyString(result?.statistical?.supplyQuantityRatio.toString())) {
                view!!.findViewById<TextView>(R.id.tvGasSACustomSupplyRatio).setText("↓" + Math.abs(result!!.statistical!!.supplyQuantityRatio.toDouble()) + "%")
            } else {
                view!!.findViewById<TextView>(R.id.tvGasSACustomSupplyRatio).setText("——")
            }
        } else {
            view!!.findViewById<TextView>(R.id.tvGasSACustomSupplyRatio).setText(StringUtils.defaultIfEmpty(result?.statistical?.supplyQuantityRatio.toString(), "——") + "%")
        }
        // setNewData replaces the list contents with the new infos.
        adapter.setNewData(result?.totalMeterEnergyInfos)
        // The no-more-data footer is added only when there is at least one row.
        if (ListUtils.isNotEmpty(result?.totalMeterEnergyInfos)) {
            adapter.setFooterView(bottomView)
        }
        // The chart is rebuilt last, after the summary and list, from the same result.
        updateChart(result)
    }

    /**
     * Event-bus handler: a boolean posted under this tag turns pull-down refresh on or off for
     * this fragment.
     */
    @Subscriber(tag = "deal_with_gas_pull_down_event")
    fun pullDown(pullDown: Boolean) {
        view!!.findViewById<PullToRefreshLayout>(R.id.prlGasSARefresh).setPullDownEnable(pullDown)
    }

    private inner class RefreshListener : PullToRefreshLayout.OnPullListener {
        override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout?) {
            // Reloads with the same period and type as the initial load.
            presenter.loadData(this@GasSACustomMonthFragment, false, startTime!!, endTime!!, type!!, "02")
            // The old chart is cleared and the refresh indicator stopped straight away, without
            // waiting for the reply; the new chart is drawn when showData runs.
            view!!.findViewById<CombinedChart>(R.id.ccCustomChart).clear()
            pullToRefreshLayout!!.refreshFinish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    // Does not call super, so no instance state is saved
    override fun onSaveInstanceState(outState: Bundle) {
    }
}
