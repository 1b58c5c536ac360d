/*
 * Shows a supply and demand summary for one period (day, week, month or custom): a headline
 * quantity with unit and trend arrow, a description, a percentage and a ranked list. The period
 * lives in four fields: dateType, calendarType, startTime and endTime. Each change of period,
 * whether from the previous/next buttons or from the calendar picker, first rewrites these fields.
 * It then calls presenter.updateDateRange, updateNavigationLabels and loadData in that order, and
 * the presenter answers through the view methods of SupAndMarketContract. The picker result comes
 * back as an event tagged "refreshAnalysis", list rows open AnalyzeActivity for the current
 * period, and one button dials a hotline behind a CALL_PHONE permission check.
 */
package com.torrelix.useenergy.supandmark.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torrelix.common.lib_calendar.bean.ItemInfo
import com.torrelix.common.lib_calendar.view.CalendarBottomsheetActivity
import com.torrelix.common.pullrefresh.PullToRefreshLayout
import com.torrelix.common.utils.DateFormats
import com.torrelix.common.utils.DateUtils
import com.torrelix.common.utils.AppUtils
import com.torrelix.common.utils.StringUtils
import com.torrelix.common.utils.ToastUtils
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseMvpFragment
import com.torrelix.useenergy.lib_commom.util.RouterUtils
import com.torrelix.useenergy.supandmark.R
import com.torrelix.useenergy.supandmark.a.SupAndMarketContract
import com.torrelix.useenergy.supandmark.a.SupAndMarketPresenter
import com.torrelix.useenergy.supandmark.adapter.SupAndMarketAdapter
import com.torrelix.useenergy.supandmark.b.DateType
import com.torrelix.useenergy.supandmark.net.entity.SupAndMarketEntity
import kotlinx.android.synthetic.main.fragment_sam.*
import org.simple.eventbus.Subscriber
import useenergy.fannneng.com.conmpanyanalyze.view.AnalyzeActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * desc 供需界面
 */
class SupAndMarketFragment : BaseMvpFragment<SupAndMarketPresenter>(), View.OnClickListener, SupAndMarketContract.SupAndMarketView {
    /**
     * dateType and calendarType must describe the same period, so refreshCalendar always sets them
     * together. The first load asks for a single day, today.
     */
    private var dateType: DateType = DateType.DAY
    /**
     * The MONTH branches of onClick read the year from characters 0–3 and the month from
     * characters 5–6, so startTime must keep a "yyyy-MM..." layout. For DAY and MONTH, endTime
     * equals startTime.
     */
    private var startTime: String = DateFormats.getCurrentDate() // 供需开始时间
    private var endTime: String = DateFormats.getCurrentDate() // 供需结束时间
    private var calendarType: String = "day"

    //供需适配器
    private val adapter = SupAndMarketAdapter()
    /**
     * Used only as the "now" reference when the next-week end date is clamped. Its time is reset
     * before each comparison.
     */
    private val todayCalendar: Calendar = Calendar.getInstance()

    companion object {
        fun newInstance() = SupAndMarketFragment()
    }

    override fun createPresenter(): SupAndMarketPresenter = SupAndMarketPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_sam

    override fun hasTitleBar(): Boolean = false

    /**
     * Seeds the presenter with the starting range and labels before any data is requested. Pull-up
     * loading is turned off, so the list only offers pull-down refresh.
     */
    override fun initData() {
        super.initData()
        //给presenter赋初值
        presenter.updateDateRange(startTime, endTime, dateType)
        presenter.updateNavigationLabels(dateType)
        prl_sam_refresh.setPullUpEnable(false) //设置是否加载更多
        prv_sam_recyclerView.setHasFixedSize(true)
        prv_sam_recyclerView.setFocusableInTouchMode(false)
        prv_sam_recyclerView.requestFocus()
        prv_sam_recyclerView.isNestedScrollingEnabled = false
        val mLayoutManager = LinearLayoutManager(appCompatActivity)
        mLayoutManager.isSmoothScrollbarEnabled = true
        prv_sam_recyclerView.layoutManager = mLayoutManager
    }

    override fun setNavigationText(leftName: String, rightName: String) {

        tv_sam_kb_left_button.text = leftName
        tv_sam_kb_right_button.text = rightName
    }

    /**
     * GONE removes the button together with its click target, so the previous branch of onClick
     * can't run while it is disabled.
     */
    override fun setPrevEnabled(enabled: Boolean) {
        if (enabled) {
            rl_sam_kb_left_button.visibility = View.VISIBLE
        } else {
            rl_sam_kb_left_button.visibility = View.GONE
        }
    }

    override fun setNextEnabled(enabled: Boolean) {
        if (enabled) {
            rl_sam_kb_right_button.visibility = View.VISIBLE
        } else {
            rl_sam_kb_right_button.visibility = View.GONE
        }
    }

    override fun setDateRange(typeName: String, dateName: String) {
        tv_sam_kb_top_name.text = typeName
        tv_sam_kb_top_day.text = dateName
    }

    override fun initWidgets() {
        super.initWidgets()
        prv_sam_recyclerView.adapter = adapter
        adapter.setOnItemClickListener(ItemClickListener())//条目点击事件
    }

    /**
     * Every request from the navigation and picker paths passes true as the second argument. Only
     * PullRefreshListener passes false.
     */
    override fun onViewReady() {
        super.onViewReady()
        //数据初始化
        presenter.loadData(this, true, startTime, endTime, calendarType,
                "02")
    }

    override fun initViews() {
        super.initViews()
        prl_sam_refresh.setOnPullListener(PullRefreshListener())
        ll_sam_kb_top_button.setOnClickListener(this)
        rl_sam_kb_left_button.setOnClickListener(this)
        rl_sam_kb_right_button.setOnClickListener(this)
        ll_sam_kb_mid_button.setOnClickListener(this)
        ll_call_phone.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_sam_kb_top_button -> {
                /**
                 * 防止重复点击
                 */
                if (AppUtils.isClickAllowed()) {
                    // The picker opens only when AppUtils.isClickAllowed() returns true.
                    val intent = Intent(appCompatActivity, CalendarBottomsheetActivity::class.java)
                    // The ids 0–3 sent here are the same ids that refreshCalendar handles when the
                    // picker replies.
                    when (dateType) {
                        DateType.DAY -> intent.putExtra("type", 0)
                        DateType.WEEK -> intent.putExtra("type", 1)
                        DateType.MONTH -> intent.putExtra("type", 2)
                        DateType.CUSTOM -> intent.putExtra("type", 3)
                        else -> {
                        }
                    }
                    intent.putExtra("is_today_selected", true)
                    // This tag equals the @Subscriber tag on refreshCalendar, which is how the
                    // chosen date returns to this fragment.
                    intent.putExtra("event_tag", "refreshAnalysis")
                    // A week is sent as "start~end", and every other type sends only startTime.
                    intent.putExtra("day", if (dateType == DateType.WEEK) "$startTime~$endTime" else startTime)
                    startActivity(intent)
                }
            }
            // CUSTOM falls into the empty else branch, so the range stays unchanged but the labels
            // are still refreshed and the data reloaded.
            R.id.rl_sam_kb_left_button -> { //上一天 上一周 上一月

                when (dateType) {
                    DateType.DAY -> {
                        startTime = DateUtils.shiftDate(DateUtils.Direction.BACKWARD, startTime)
                        endTime = startTime
                    }
                    // Moves back one whole week. The new start is the old start minus 7 days and
                    // the end is the new start plus 6 days. For example, a start on day 15 gives
                    // the range day 8 to day 14. If parsing fails, the stack trace is printed, the
                    // fields keep their old values, and the reload below still runs.
                    DateType.WEEK -> try {
                        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                        val calendar = Calendar.getInstance()
                        calendar.time = dayFormat.parse(startTime)//设置起时间
                        calendar.add(Calendar.DATE, -7)
                        startTime = dayFormat.format(calendar.time)//起始时间
                        calendar.add(Calendar.DATE, 6)
                        endTime = dayFormat.format(calendar.time)//结束时间
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // getAdjacentMonth turns year and month into the previous month's value. A
                    // month range keeps start and end equal.
                    DateType.MONTH -> {
                        val year = Integer.parseInt(startTime.substring(0, 4)) //获取开始的年
                        val month = Integer.parseInt(startTime.substring(5, 7)) //获取开始的月
                        startTime = DateUtils.getAdjacentMonth(year, month, DateUtils.Direction.BACKWARD)
                        endTime = startTime
                    }
                    else -> {
                    }
                }
                presenter.updateDateRange(startTime, endTime, dateType)
                presenter.updateNavigationLabels(dateType)
                //数据请求
                presenter.loadData(this, true, startTime, endTime, calendarType,
                        "02")
            }
            R.id.rl_sam_kb_right_button -> { //下一天 下一周 下一月

                when (dateType) {
                    DateType.DAY -> {
                        startTime = DateUtils.shiftDate(DateUtils.Direction.FORWARD, startTime)
                        endTime = startTime
                    }
                    // The start moves forward 7 days and the end is the new start plus 6. For
                    // example, if the new start is day 8 and today is day 12, the end of day 14 is
                    // clamped to day 11. Only endTime is clamped.
                    DateType.WEEK -> try {
                        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                        var calendar = Calendar.getInstance()
                        calendar.time = dayFormat.parse(startTime)
                        calendar.add(Calendar.DATE, 7)
                        startTime = dayFormat.format(calendar.time)
                        calendar.add(Calendar.DATE, 6)
                        todayCalendar.time = Date()
                        // 结束时间不超过昨天
                        if (calendar.after(todayCalendar)) {
                            // This aliases the todayCalendar field, so the one-day step back also
                            // changes todayCalendar. The todayCalendar.time = Date() above resets it
                            // before every comparison, so the shift never carries into the next tap.
                            calendar = todayCalendar
                            calendar.add(Calendar.DATE, -1)
                        }
                        endTime = dayFormat.format(calendar.time)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // This mirrors the backward month step, using the FORWARD direction.
                    DateType.MONTH -> {
                        val year = Integer.parseInt(startTime.substring(0, 4)) //获取开始的年
                        val month = Integer.parseInt(startTime.substring(5, 7)) //获取开始的月
                        startTime = DateUtils.getAdjacentMonth(year, month, DateUtils.Direction.FORWARD)
                        endTime = startTime
                    }
                    else -> {
                    }
                }

                presenter.updateDateRange(startTime, endTime, dateType)
                presenter.updateNavigationLabels(dateType)
                //数据请求
                presenter.loadData(this, true, startTime, endTime, calendarType,
                        "02")
            }
            // Opens the "/sam/sam" route with the current range. calendarFlag is 0 for DAY and 1
            // for every other type.
            R.id.ll_sam_kb_mid_button -> {
                val bundle = Bundle()
                when (dateType) {
                    DateType.DAY -> bundle.putInt("calendarFlag", 0)
                    else -> bundle.putInt("calendarFlag", 1)
                }
                bundle.putString("calendarType", calendarType)
                bundle.putString("calendarStartTime", startTime)//type不限 传各自的开始时间
                bundle.putString("calendarEndTime", endTime)//type不限 传各自的结束时间
                RouterUtils.navigate("/sam/sam", bundle)
            }
            R.id.ll_call_phone -> {
                // The runtime permission check runs from M on. Before M the call starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If permission is missing and Android says a rationale should be shown, the
                    // user gets a toast and is sent to this app's system settings page. Otherwise
                    // the permission is requested.
                    if (ContextCompat.checkSelfPermission(appCompatActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity,
                                        Manifest.permission.CALL_PHONE)) {
                            ToastUtils.show("请打开拨打电话权限！")
                            val applicationDetailsSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            applicationDetailsSettingsIntent.data = Uri.fromParts("package",
                                    appCompatActivity.packageName, null)
                            startActivity(applicationDetailsSettingsIntent)
                        } else {
                            // Request code 0 is the code that onRequestPermissionsResult handles
                            // by placing the call.
                            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 0)
                        }
                    } else {
                        callHotline()
                    }
                } else {
                    callHotline()
                }
            }
            else -> {
            }
        }
    }

    /**
     * 呼叫电话
     */
    private fun callHotline() {
        val phoneIntent = Intent()
        // ACTION_CALL dials at once without the dialer's confirmation step, which is why
        // CALL_PHONE has to be granted first.
        phoneIntent.action = Intent.ACTION_CALL
        phoneIntent.data = Uri.parse("tel:400-555-0100")
        startActivity(phoneIntent)
    }

    @SuppressLint("SetTextI18n")
    override fun <E> showData(data: E) {
        data as SupAndMarketEntity.DataBean
        // 设置中间那个值
        tv_sam_kb_mid_txt.text = StringUtils.defaultIfEmpty(data.quantity.toString(), "——")
        //设置下面那一大段文字
        tv_sam_before.text = StringUtils.defaultIfEmpty(data.describe, "——")
        tv_sam_diff_use_ratio.text = StringUtils.defaultIfEmpty(data.fall.toString(), "——") + "%"

        //设置底部的单位
        when (dateType) {
            // A day shows its quantity in "t", and longer periods show it in "万t".
            DateType.DAY -> tv_sam_kb_mid_unit.text = "t"
            else -> tv_sam_kb_mid_unit.text = "万t"
        }
        //设置上升还是下降
        if (data.arrow < 0) {
            iv_sam_kb_arrow.visibility = View.VISIBLE
            iv_sam_kb_arrow.rotation = 180f
        } else if (data.arrow > 0) {
            iv_sam_kb_arrow.visibility = View.VISIBLE
            iv_sam_kb_arrow.rotation = 0f
        } else if (data.arrow == 0) {
            iv_sam_kb_arrow.visibility = View.GONE
        }
        // Replaces the whole list with this period's ranking.
        adapter.setNewData(data.purchaseRankinglist)

    }

    /**
     * true hides the list and description and shows the empty placeholder with dashes. false only
     * restores visibility, so the headline text stays dashed until showData writes it.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            //不显示所有的条目
            ll_sam_list.visibility = View.GONE
            rl_sam_empty.visibility = View.VISIBLE
            tv_sam_kb_mid_txt.text = "——"
            tv_sam_kb_mid_unit.text = "——"
            ll_sam_before.visibility = View.GONE
        } else {
            ll_sam_list.visibility = View.VISIBLE
            rl_sam_empty.visibility = View.GONE
            ll_sam_before.visibility = View.VISIBLE
        }
    }

    override fun setError(error: Boolean) {
        if (error) {
            rl_network_error.visibility = View.VISIBLE
        } else {
            rl_network_error.visibility = View.GONE
        }
    }

    @Subscriber(tag = "refreshAnalysis")
    fun refreshCalendar(msg: ItemInfo) {
        startTime = msg.label
        endTime = msg.label
        when (msg.id) {
            0 -> {
                calendarType = "day"
                dateType = DateType.DAY
            }
            1 -> {
                calendarType = "week"
                dateType = DateType.WEEK
                // Week and custom labels must hold "start~end", the same form onClick sends. A
                // label without "~" makes time[1] throw.
                var time = startTime.split("~")
                startTime = time[0]
                endTime = time[1]
            }
            2 -> {
                calendarType = "month"
                dateType = DateType.MONTH
            }
            3 -> {
                calendarType = "custom"
                dateType = DateType.CUSTOM
                var time = startTime.split("~")
                startTime = time[0]
                endTime = time[1]
            }
        }
        presenter.updateDateRange(startTime, endTime, dateType)
        presenter.updateNavigationLabels(dateType)
        presenter.loadData(this, true, startTime, endTime, calendarType,
                "02")
    }

    /**
     * finishRefresh runs as soon as loadData returns, not when the data arrives.
     */
    private inner class PullRefreshListener : PullToRefreshLayout.OnPullListener {
        override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
            presenter.loadData(this@SupAndMarketFragment, false, startTime, endTime, calendarType,
                    "02")
            pullToRefreshLayout.finishRefresh()
        }
    }

    private inner class ItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // The row bean is read from the adapter's data at the clicked position. The type extra
            // is dateType.ordinal, so it depends on the declaration order of DateType.
            val bean = baseQuickAdapter?.data?.get(position) as SupAndMarketEntity.DataBean.PurchaseRankinglistBean
            val intent = Intent(activity, AnalyzeActivity::class.java)
            intent.putExtra(AnalyzeActivity.getStartTimeKey(), startTime)
            intent.putExtra(AnalyzeActivity.getEndTimeKey(), endTime)
            intent.putExtra(AnalyzeActivity.getSaleIdKey(), bean.saleId.toString())
            intent.putExtra(AnalyzeActivity.getTypeKey(), dateType.ordinal)
            intent.putExtra(AnalyzeActivity.getTitleNameKey(), bean.name)
            startActivity(intent)
        }
    }

    /**
     * 获取请求权限的回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            0 -> {
                // An empty grantResults, as Android reports for an interrupted request, is treated
                // as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callHotline()
                } else {
                    ToastUtils.show("暂未授权打电话功能，请您在设置中授权！")
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

}
