/*
 * Hosts one child fragment in cl_container that shows analysis for a chosen period. initArguments
 * reads calendarFlag, startTime, endTime and type. initData then copies them into a new bundle for
 * the child that createChildFragment picks. refreshAnalysis does the same replacement each time a
 * "custom_month" event arrives. calendarFlag selects the child class: 0 gives a
 * GasSACustomYesterdayFragment and 1 gives a GasSACustomMonthFragment. Share-bitmap requests go to
 * whichever child was created last.
 */
package com.torrelix.useenergy.gassa.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import com.torrelix.common.lib_calendar.bean.ItemInfo
import com.torrelix.common.utils.DateFormats
import com.torrelix.common.utils.DateUtils
import com.torrelix.useenergy.gassa.R
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import useenergy.fannneng.com.running.view.IShareBitmap

/**
 * describe ：自定义时间
 */
class GasSACustomFragment : BaseFragment(), IShareBitmap {

    /**
     * Stays -1 until arguments are read; createChildFragment only acts on 0 and 1.
     */
    private var calendarFlag = -1
    private var startTime: String? = null
    private var endTime: String? = null
    private var type: String? = null
    private var transaction: FragmentTransaction? = null
    private var childFragment: BaseFragment? = null

    companion object {
        fun newInstance(bundle: Bundle?): GasSACustomFragment {
            val fragment = GasSACustomFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gassa_custom

    override fun initArguments() {
        super.initArguments()
        val bundle = arguments
        // A null arguments bundle makes this assertion throw; a bundle without the key yields -1.
        calendarFlag = (bundle?.getInt("calendarFlag", -1))!!
        startTime = bundle?.getString("startTime")
        endTime = bundle?.getString("endTime")
        when {
            // A day-flagged request for the current date becomes a custom range. It runs from
            // seven days before today through yesterday and is shown by the flag-1 child.
            calendarFlag == 0 && DateFormats.getCurrentDate() == startTime -> {
                val cal = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                cal.add(Calendar.DATE, -7)// 前面7天
                startTime = sdf.format(cal.time)
                endTime = DateUtils.getYesterday()
                type = "custom"
                calendarFlag = 1
            }
            else -> {
                // In every other case the incoming flag and dates are kept as passed.
                type = bundle?.getString("type")
            }
        }
    }

    override fun initData() {
        super.initData()
        transaction = fragmentManager?.beginTransaction()
        val bundle = Bundle()
        bundle.putInt("calendarFlag", calendarFlag)
        bundle.putString("startTime", startTime)
        bundle.putString("endTime", endTime)
        bundle.putString("type", type)
        // The child gets a new bundle holding the four possibly adjusted values, not the original
        // arguments.
        transaction?.replace(R.id.cl_container, createChildFragment(bundle))
        transaction?.commitAllowingStateLoss()
    }

    override fun getShareBitmap(): Bitmap {
        // This relies on a child having been created that implements IShareBitmap; otherwise the
        // cast throws.
        return (childFragment as IShareBitmap).getShareBitmap()
    }

    /**
     * 自定义弹窗选中时间刷新分析页面
     */
    @Subscriber(tag = "custom_month", mode = ThreadMode.MAIN)
    fun refreshAnalysis(msg: ItemInfo) {
        // The label is first copied to both ends, so ids 0 and 2 keep start equal to end. Any
        // other id also keeps the previous type and flag.
        startTime = msg.label
        endTime = msg.label
        when (msg.id) {
        //0 今日
            0 -> {//0 今日
                type = "day"
                calendarFlag = 0
            }
            1 -> {
                // Range labels take the form start~end, so "a~b" gives start "a" and end "b". A
                // label without "~" makes split[1] throw IndexOutOfBoundsException.
                val split = startTime!!.split("~")
                startTime = split[0]
                endTime = split[1]
                type = "week"
                calendarFlag = 1
            }
        //2 本月
            2 -> {
                calendarFlag = 1
                type = "month"
            }//2 本月
            3 -> {//3 自定义
                val split = startTime!!.split("~")
                startTime = split[0]
                endTime = split[1]
                calendarFlag = 1
                type = "custom"
            }
        }
        // A new transaction is begun because the earlier one was already committed and can't be
        // reused.
        transaction = fragmentManager?.beginTransaction()
        val bundle = Bundle()
        bundle.putInt("calendarFlag", calendarFlag)
        bundle.putString("startTime", startTime)
        bundle.putString("endTime", endTime)
        bundle.putString("type", type)
        transaction?.replace(R.id.cl_container, createChildFragment(bundle))
        // commitAllowingStateLoss lets the replacement proceed even after state has been saved,
        // though it may then be lost on restore.
        transaction?.commitAllowingStateLoss()
    }

    private fun createChildFragment(bundle: Bundle?): BaseFragment {
        // any other flag keeps the previously created child
        when (calendarFlag) {
            0 -> childFragment = GasSACustomYesterdayFragment.Factory.newInstance(bundle)
            1 -> childFragment = GasSACustomMonthFragment.FragmentFactory.newInstance(bundle)
        }
        // If the first call comes with a flag other than 0 or 1, childFragment is still null here
        // and the assertion throws.
        return childFragment!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hasTitleBar(): Boolean = false

}
