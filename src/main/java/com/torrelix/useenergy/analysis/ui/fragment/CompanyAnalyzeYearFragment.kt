/*
 * Shows one company account's yearly energy analysis as two sections, electric and steam, each
 * with a header total, a max/min fee contrast and unit labels, plus an electric fee pie and a
 * steam fee-ranking bar chart. initData reads the account from the fragment arguments and asks
 * CompanyMonthYearPresenter for data. The presenter answers through onDataLoaded, which fills both
 * sections and attaches the switch listeners. The steam name and value lists are created once per
 * answer and shared by bindSteamDetails, the steam switch listener and the chart marker callback.
 * The host activity must be an AnalyzeActivity, and a CompanyAnalyzeActivity for the filter and
 * finish actions.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.net.entity.AccountUnitBean
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisMonthYearBean
import com.torrelix.useenergy.analysis.presenter.CompanyMonthYearPresenter
import com.torrelix.useenergy.analysis.ui.activity.AnalyzeActivity
import com.torrelix.useenergy.analysis.ui.activity.CompanyAnalyzeActivity
import com.torrelix.useenergy.analysis.ui.contract.CompanyMonthYearView
import com.torrelix.useenergy.analysis.ui.cutomview.EnergyBarMarkerView
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseMvpFragment
import com.torrelix.useenergy.lib_commom.util.ChartUtil
import com.github.mikephil.charting.charts.BarChart
import kotlinx.android.synthetic.main.fragment_company_analyze_year.*

class CompanyAnalyzeYearFragment : BaseMvpFragment<MvpPresenter<*>>(), CompanyMonthYearView {

    // Set from the account model in initData.
    private var accountName: String? = null

    // initData casts this back to CompanyMonthYearPresenter to start the request.
    override fun createPresenter(): MvpPresenter<*> {
        return CompanyMonthYearPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_company_analyze_year
    }

    override fun initData() {
        super.initData()
        showRightImage()
        showRightImageFilter()
        // The fragment must be created with an "AnalyzeModel" argument of this type; missing
        // arguments or another type throw here.
        val analyzeModel = arguments!!.get("AnalyzeModel") as AccountUnitBean.DataBean
        setTitle(analyzeModel.accountName)
        accountName = analyzeModel.accountName
        // Both section headers show the same date range, taken from the host activity.
        electric.findViewById<TextView>(R.id.company_time).text = (activity as AnalyzeActivity).getDateRangeText()
        steam.findViewById<TextView>(R.id.company_time).text = (activity as AnalyzeActivity).getDateRangeText()
        // Only the steam header gets a title here; the electric header keeps the layout's text.
        steam.findViewById<TextView>(R.id.company_title).text = "蒸汽系统"
        electric.findViewById<ImageView>(R.id.analysis_icon).setImageResource(R.mipmap.icon_company)
        steam.findViewById<ImageView>(R.id.analysis_icon).setImageResource(R.mipmap.icon_company)
        //请求数据
        (presenter as CompanyMonthYearPresenter?)?.loadCompanyMonthYear(this, (activity as AnalyzeActivity).startDate!!, analyzeModel.accountId, (activity as AnalyzeActivity).type!!)

    }

    // The lists start empty here and are filled by bindSteamDetails before either listener or the
    // chart marker can read them.
    override fun onDataLoaded(data: CompanyAnalysisMonthYearBean?) {
        val sBarName = ArrayList<String>()
        val sBarValue = ArrayList<Float>()
        // Requires a non-null answer, because the !! throws on null; each section is shown only
        // when its flag is true.
        stream_content.visibility = if (data?.steamExit!!) View.VISIBLE else View.GONE
        ele_content.visibility = if (data.eleExit) View.VISIBLE else View.GONE
        electric.findViewById<SwitchView>(R.id.switchView).setOnSwitchListener(ElectricYearSwitchListener(this, data))
        // The steam listener gets the same list instances that bindSteamDetails fills below.
        steam.findViewById<SwitchView>(R.id.switchView).setOnSwitchListener(SteamYearSwitchListener(this, data, sBarName, sBarValue))
        if (data != null && data.eleExit) {
            bindElectricDetails(data!!)
        }
        // Steam fields are bound even when the steam section is hidden.
        bindSteamDetails(data!!, sBarName, sBarValue)

        // Filled only when the answer has electric data with its cost composition. Each fee is a
        // numeric string, e.g. "1.20" + "3.40" + "0.50" = 5.1; a non-numeric string throws
        // NumberFormatException.
        data.electric?.costComposition?.let {
            val totalFee = (it.baseFee!!.toFloat() + it.branchTimeFee!!.toFloat() + it.rewardFee!!.toFloat())
            pie_basic_value.text = it.baseFee
            pie_electr_value.text = it.branchTimeFee
            pie_power_value.text = it.rewardFee
            // Two decimals in the default locale, so 5.1 shows as "5.10".
            pie_total_value.text = String.format("%.2f", totalFee)
        }

    }

    // Puts the electric labels into fee mode with the "万元" unit.
    private fun defaultDisplayElectricDetails(companyAnalysisMonthYearBean: CompanyAnalysisMonthYearBean?) {
        setElectricUnit(true, "万元")
    }


    // The flag picks the header text: getUnitText() in fee mode, otherwise buildUnit(true, false).
    // The unit goes to the list item, the title and both contrast rows.
    fun setElectricUnit(isFee: Boolean, unit: String) {
        //单位
        electric.findViewById<TextView>(R.id.tmp_company).text = if (isFee) (activity as AnalyzeActivity).getUnitText() else (activity as AnalyzeActivity).buildUnit(true, false)
        list.findViewById<TextView>(R.id.tmp_item_unit).text = unit
        //标题单位
        electric.findViewById<TextView>(R.id.title_unit).text = unit
        //对比单位
        electric_contrast.findViewById<TextView>(R.id.contrast_max_unit).text = unit
        electric_contrast.findViewById<TextView>(R.id.contrast_min_unit).text = unit
    }

    // Only buildUnit's second argument follows the flag. Unlike the electric case, the unit also
    // goes to the bar chart label.
    fun setSteamUnit(isFee: Boolean, unit: String) {
        //标题头单位
        steam.findViewById<TextView>(R.id.tmp_company).text = if (isFee) (activity as AnalyzeActivity).buildUnit(false, true) else (activity as AnalyzeActivity).buildUnit(false, false)
        steam.findViewById<TextView>(R.id.title_unit).text = unit
        steam_contrast.findViewById<TextView>(R.id.contrast_max_unit).text = unit
        steam_contrast.findViewById<TextView>(R.id.contrast_min_unit).text = unit
        steam_chart.findViewById<TextView>(R.id.barchart_unit).text = unit
    }


    // Writes the electric fee to the header and the list item and the fee contrast to the max/min
    // rows. Missing nested fields give null text.
    fun bindElectricDetails(companyAnalysisMonthYearBean: CompanyAnalysisMonthYearBean?) {
        //系统
        electric.findViewById<TextView>(R.id.company_value).text = companyAnalysisMonthYearBean?.electric?.quantityAndFee?.fee
        //吨量值对比
        list.findViewById<TextView>(R.id.item_company_value).text = companyAnalysisMonthYearBean?.electric?.quantityAndFee?.fee
        //对比
        electric_contrast.findViewById<TextView>(R.id.contrast_max_name).text = companyAnalysisMonthYearBean?.electric?.feeContrast?.maxName
        electric_contrast.findViewById<TextView>(R.id.contrast_max_value).text = companyAnalysisMonthYearBean?.electric?.feeContrast?.maxValue
        electric_contrast.findViewById<TextView>(R.id.contrast_min_name).text = companyAnalysisMonthYearBean?.electric?.feeContrast?.minName
        electric_contrast.findViewById<TextView>(R.id.contrast_min_value).text = companyAnalysisMonthYearBean?.electric?.feeContrast?.minValue


        // Every rebind resets the electric labels to fee units.
        defaultDisplayElectricDetails(companyAnalysisMonthYearBean)
    }


    private fun defaultDisplaySteamDetails(companyAnalysisMonthYearBean: CompanyAnalysisMonthYearBean?) {
        setSteamUnit(true, "万元")
    }


    // Clears and refills the shared lists from the steam fee ranking. For example, ranking [A:
    // 2.0, B: 1.5] gives names [A, B] and values [2.0, 1.5]. Clearing keeps repeated calls from
    // appending to the earlier ranking.
    fun bindSteamDetails(companyAnalysisMonthYearBean: CompanyAnalysisMonthYearBean?, sBarName: ArrayList<String>?, sBarValue: ArrayList<Float>?) {
        //统计
        steam.findViewById<TextView>(R.id.company_value).text = companyAnalysisMonthYearBean?.steam?.quantityAndFeeResp?.fee
        //柱状
        steam_chart.findViewById<TextView>(R.id.barchart_title).text = "车间用汽费"
        //对比
        steam_contrast.findViewById<TextView>(R.id.contrast_max_name).text = companyAnalysisMonthYearBean?.steam?.feeContrast?.maxName
        steam_contrast.findViewById<TextView>(R.id.contrast_max_value).text = companyAnalysisMonthYearBean?.steam?.feeContrast?.maxValue
        steam_contrast.findViewById<TextView>(R.id.contrast_min_name).text = companyAnalysisMonthYearBean?.steam?.feeContrast?.minName
        steam_contrast.findViewById<TextView>(R.id.contrast_min_value).text = companyAnalysisMonthYearBean?.steam?.feeContrast?.minValue

        sBarName?.clear()
        sBarValue?.clear()
        companyAnalysisMonthYearBean?.steam?.feeRanking?.forEach {
            sBarName?.add(it.name)
            // A ranking entry with a null value throws.
            sBarValue?.add(it.value!!)
        }

        drawBarChart(sBarName, sBarValue, "万元")

        defaultDisplaySteamDetails(companyAnalysisMonthYearBean)
    }

    // With no names the method returns early, so the chart keeps whatever it showed before. Names
    // and values are expected to be the same length.
    fun drawBarChart(sBarName: ArrayList<String>?, sBarValue: ArrayList<Float>?, unitMoney: String) {
        if (sBarName == null || sBarName.isEmpty()) {
            return
        }
        val yVals = ArrayList<ArrayList<Float>>()
        yVals.add(sBarValue!!)

        val barChart = steam_chart.findViewById<BarChart>(R.id.bar_chart)

        // Draws the bars in one fixed blue, with an empty label.
        ChartUtil.setBarData(barChart, sBarName, sBarValue!!, "", Color.parseColor("#0780ED"))
        val markerView = EnergyBarMarkerView(context, R.layout.marker_barchart_head)
        // The marker callback reads the same names and values lists and the unit.
        markerView.setCallBack(YearMarkerCallBack(this, sBarName, markerView, sBarValue, unitMoney))
        // Lets the marker keep its popup inside the chart bounds.
        markerView.setChartView(barChart) // For bounds control
        barChart.marker = markerView


    }


    override fun onRightImageClick() {
        super.onRightImageClick()
        // Shares the title bar, app bar and scroll content together.
        shareViews(titleBar, appBarLayout, nsv_week)
    }

    override fun onRightFilterClick() {
        // The unit choice dialog lives on the host, which must be a CompanyAnalyzeActivity.
        super.onRightFilterClick()
        (activity as CompanyAnalyzeActivity).showUnitDialog()

    }

    // Errors are ignored, so the views keep their earlier content.
    override fun onError(e: Throwable) {
    }

    // Closes the host activity, which must be a CompanyAnalyzeActivity.
    override fun finishActivity() {
        (activity as CompanyAnalyzeActivity).finish()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
