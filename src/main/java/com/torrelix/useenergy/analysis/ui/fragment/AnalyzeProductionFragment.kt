/*
 * Shows one account's production energy analysis: an electricity card with its fee and time-of-use
 * fee bars, and a steam card with its fee and a line chart. initData reads the account from the
 * arguments, fills both card headers from the hosting AnalyzeActivity, and asks LinePresenter to
 * load data for the activity's start date, end date and type. The result comes back through
 * onDataLoaded, which shows or hides each card, then fills electric and steam values. The host
 * must be AnalyzeActivity, because unit, date and dialog calls cast activity to it.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.common.utils.DensityUtil
import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.net.entity.AccountUnitBean
import com.torrelix.useenergy.analysis.net.entity.LineAnalysisBean
import com.torrelix.useenergy.analysis.presenter.LinePresenter
import com.torrelix.useenergy.analysis.ui.activity.AnalyzeActivity
import com.torrelix.useenergy.analysis.ui.contract.LineView
import com.torrelix.useenergy.analysis.ui.cutomview.EnergyBarMarkerView
import com.torrelix.useenergy.lib_commom.ui.cutomview.ProgressView
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseMvpFragment
import com.torrelix.useenergy.lib_commom.util.ChartUtil
import kotlinx.android.synthetic.main.fragment_production_analyze.*

class AnalyzeProductionFragment : BaseMvpFragment<MvpPresenter<*>>(), LineView {



    // Set from the fragment arguments in initData and also used as the page title, so it stays
    // null until initData has run.
    private var accountName: String? = null


    // initData casts the presenter back to LinePresenter, so this must keep returning one.
    override fun createPresenter(): MvpPresenter<*> {
        return LinePresenter()
    }

    override fun onError(e: Throwable) {
    }

    fun getAccountName(): String? {
        return accountName
    }

    // Both lists start empty here and are filled later by setSteamData. The steam switch listener
    // keeps references to them, so it sees the filled values.
    override fun onDataLoaded(bean: LineAnalysisBean?) {
        val xVals = ArrayList<String>()
        val yVals = ArrayList<Float>()
        // Each card is visible only when its flag in the loaded result is true.
        stream_content.visibility = if (bean!!.isSteamExit!!) View.VISIBLE else View.GONE
        ele_content.visibility = if (bean.isEleExit!!) View.VISIBLE else View.GONE

        electric.findViewById<SwitchView>(R.id.switchView).setOnSwitchListener(ProductionSwitchListener(this, bean))
        steam.findViewById<SwitchView>(R.id.switchView).setOnSwitchListener(ProductionSteamSwitchListener(this, xVals, yVals, bean))

        // Electric values are filled only when electricity data exists. Steam values and units are
        // always set, even when the steam card is hidden.
        if (bean.isEleExit!!) {
            setElectricData(bean)
        }
        setSteamData(bean, xVals, yVals)

    }

    private fun setDefaultElectricUnit() {
        // Starts the electric card in total mode, using the activity's converted form of the yuan
        // unit.
        setElectricUnit(true, (activity as AnalyzeActivity).convertUnit("元"))
    }

    /**
     * 设置电单位
     */
    fun setElectricUnit(isTotal: Boolean, unit: String) {
        val quantityAndFeeView = electric.findViewById<TextView>(R.id.tmp_company)
        // Total mode shows the activity's unit text. Otherwise the label comes from buildUnit with
        // its first flag set.
        quantityAndFeeView.text = if (isTotal) (activity as AnalyzeActivity).getUnitText() else (activity as AnalyzeActivity).buildUnit(true, false)
        electric.findViewById<TextView>(R.id.title_unit).text = unit
    }

    /**
     * 设置蒸汽单位
     */
    fun setSteamUnit(isTotal: Boolean, unit: String) {
        // Both branches use buildUnit with its first flag cleared and differ only in the total
        // flag. The same unit also labels the chart.
        steam.findViewById<TextView>(R.id.tmp_company).text = if (isTotal) (activity as AnalyzeActivity).buildUnit(false, true) else (activity as AnalyzeActivity).buildUnit(false, false)
        steam.findViewById<TextView>(R.id.title_unit).text = unit
        barchart_unit.text = unit
    }

    fun setElectricData(bean: LineAnalysisBean?) {
        val quantityAndFeeView = electric.findViewById<TextView>(R.id.company_value)
        quantityAndFeeView.text = bean?.electricResp?.quantityAndFee?.fee
        //分时电费
        if (bean?.electricResp?.branchTimeEnergy != null) {
            // Builds the time-of-use fee bars in a fixed order: tip, peak, flat, valley. Each bar
            // uses the converted yuan unit.
            val list = java.util.ArrayList<ProgressView.Data>()
            list.add(ProgressView.Data("尖时段", bean?.electricResp?.branchTimeEnergy?.tipFees!!, (activity as AnalyzeActivity).convertUnit("元")))
            list.add(ProgressView.Data("峰时段", bean?.electricResp?.branchTimeEnergy?.peakFees!!, (activity as AnalyzeActivity).convertUnit("元")))
            list.add(ProgressView.Data("平时段", bean?.electricResp?.branchTimeEnergy?.flatFees!!, (activity as AnalyzeActivity).convertUnit("元")))
            list.add(ProgressView.Data("谷时段", bean?.electricResp?.branchTimeEnergy?.valleyFees!!, (activity as AnalyzeActivity).convertUnit("元")))
            share_time.setData("分时电费", list)
        }
        // The electric unit returns to total mode after every data fill.
        setDefaultElectricUnit()
    }

    /**
     * 设置蒸汽数据
     */
    fun setSteamData(bean: LineAnalysisBean?, xVals: ArrayList<String>?, yVals: ArrayList<Float>?) {
        //气
        val steamEnergyView = steam.findViewById<TextView>(R.id.company_value)
        steamEnergyView.text = bean?.steamResp?.quantityAndFeeResp?.fee

        // The chart is drawn only when there is at least one steam entry, but the units are set
        // either way.
        if (bean?.steamResp?.quantityAndFeesInfoBoList != null && bean?.steamResp?.quantityAndFeesInfoBoList!!.size > 0) {
            bean?.steamResp?.quantityAndFeesInfoBoList?.forEach {
                // A date that includes a time, such as yyyy-MM-dd HH:mm, yields the hour at
                // characters 11 to 13. A date without one yields the day at characters 8 to 10.
                xVals?.add(if (it!!.date.length > 11) it.date.substring(11, 13) else it.date.substring(8, 10))
                yVals?.add(it.fees)
            }
            drawLineChart(bean, xVals, yVals, (activity as AnalyzeActivity).convertUnit("元"))
        }
        setSteamUnit(true, (activity as AnalyzeActivity).convertUnit("元"))

    }

    /**
     * 绘制 Line Chart
     */
    fun drawLineChart(bean: LineAnalysisBean?, xVals: ArrayList<String>?, yVals: ArrayList<Float>?, unit: String) {
        ChartUtil.setLineData(line_chart, xVals, yVals, "111")

        val markerView = EnergyBarMarkerView(context, R.layout.marker_barchart_head)
        // The marker callback is given the same lists, bean and unit that are plotted above.
        markerView.setCallBack(EnergyBarCallBack(this, xVals, markerView, bean, yVals, unit))
        // set the marker to the chart
        markerView.chartView = line_chart
        // Attaching the marker makes the chart show it when a value is highlighted.
        line_chart.marker = markerView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_production_analyze
    }

    // Prepares the title bar and card headers, then starts the load whose result arrives in
    // onDataLoaded.
    override fun initData() {
        super.initData()

        showRightImage()
        showRightImageFilter()
        leftButton.text = ""

        var drawable = resources.getDrawable(R.mipmap.icon_close)

        // setCompoundDrawables uses the drawable's existing bounds, so a 24dp square is set first.
        drawable.setBounds(0, 0, DensityUtil.dp2px(context, 24f), DensityUtil.dp2px(context, 24f))

        leftButton.setCompoundDrawables(null, null, drawable, null)

        // The fragment must be created with an AccountUnitBean.DataBean stored under the
        // AnalyzeModel argument key.
        val dataBean = arguments!!["AnalyzeModel"] as AccountUnitBean.DataBean

        setTitle(dataBean.accountName)
        accountName = dataBean.accountName

        // Both cards show the activity's selected date range, the same range that is later passed
        // to loadLine.
        electric.findViewById<TextView>(R.id.company_time).text = (activity as AnalyzeActivity).getDateRangeText()
        steam.findViewById<TextView>(R.id.company_time).text = (activity as AnalyzeActivity).getDateRangeText()

        steam.findViewById<TextView>(R.id.company_title).text = "蒸汽系统"
        electric.findViewById<ImageView>(R.id.analysis_icon).setImageResource(R.mipmap.icon_pro)
        steam.findViewById<ImageView>(R.id.analysis_icon).setImageResource(R.mipmap.icon_pro)

        //加载分析信息
        (presenter as LinePresenter).loadLine(this, (activity as AnalyzeActivity).startDate!!, (activity as AnalyzeActivity).endDate!!, dataBean.accountId

                , (activity as AnalyzeActivity).type!!)
    }

    // The filter button opens the activity's unit dialog.
    override fun onRightFilterClick() {
        super.onRightFilterClick()
        (activity as AnalyzeActivity).showUnitDialog()
    }

    override fun onRightImageClick() {
        super.onRightImageClick()
        // Shares the title bar, app bar and scrolling content together.
        shareViews(titleBar, appBarLayout, nestedScrollView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
