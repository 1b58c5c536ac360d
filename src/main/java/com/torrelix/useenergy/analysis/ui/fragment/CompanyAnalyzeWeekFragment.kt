/*
 * Shows one account's weekly company energy analysis in an electricity panel and a steam panel.
 * initData labels both panels, takes the date range and type from the host activity and asks
 * CompanyDayWeekPresenter for data. The result comes back through onDataLoaded, which shows or
 * hides each panel, attaches switch listeners and binds the values. bindElectricDetails and
 * bindSteamDetails fill text views, the time-of-use dial and the steam ranking bar chart, then
 * call setElectricUnit or setSteamUnit to label values in fee mode. The steam chart's label and
 * value lists are created once per load and shared between the switch listener and the binding
 * code.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.net.entity.AccountUnitBean
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisDayWeekCustomBean
import com.torrelix.useenergy.analysis.presenter.CompanyDayWeekPresenter
import com.torrelix.useenergy.analysis.ui.activity.AnalyzeActivity
import com.torrelix.useenergy.analysis.ui.activity.CompanyAnalyzeActivity
import com.torrelix.useenergy.analysis.ui.contract.CompanyDayWeekView
import com.torrelix.useenergy.analysis.ui.cutomview.EnergyBarMarkerView
import com.torrelix.useenergy.lib_commom.ui.cutomview.ProgressView
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseMvpFragment
import com.torrelix.useenergy.lib_commom.util.ChartUtil
import com.github.mikephil.charting.charts.BarChart
import kotlinx.android.synthetic.main.fragment_company_analyze_week.*

class CompanyAnalyzeWeekFragment : BaseMvpFragment<MvpPresenter<*>>(), CompanyDayWeekView {

    // Set from the AnalyzeModel argument in initData and null before that.
    private var accountName: String? = null

    // initData casts the presenter back to CompanyDayWeekPresenter, so returning any other
    // presenter type there throws ClassCastException.
    override fun createPresenter(): MvpPresenter<*> {
        return CompanyDayWeekPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_company_analyze_week
    }

    // Fills the fixed labels first and then starts the load. The host must be an AnalyzeActivity
    // whose startDate, endDate and type are non-null, or the !! in the request throws.
    override fun initData() {
        super.initData()
        showRightImage()
        showRightImageFilter()
        // The fragment needs arguments holding an AccountUnitBean.DataBean under "AnalyzeModel";
        // missing arguments throw on !!, and a different type fails the cast.
        val analyzeModel = arguments!!.get("AnalyzeModel") as AccountUnitBean.DataBean
        setTitle(analyzeModel.accountName)
        accountName = analyzeModel.accountName
        electric.findViewById<TextView>(R.id.company_time).text = (activity as AnalyzeActivity).getDateRangeText()
        steam.findViewById<TextView>(R.id.company_time).text = (activity as AnalyzeActivity).getDateRangeText()
        // Only the steam panel's title is overwritten; the electricity panel keeps the title from
        // the shared layout.
        steam.findViewById<TextView>(R.id.company_title).text = "蒸汽系统"

        electric_text.findViewById<TextView>(R.id.str_name).text = "用电损耗率"
        steam_text.findViewById<TextView>(R.id.str_name).text = "用汽损耗率"
        electric.findViewById<ImageView>(R.id.analysis_icon).setImageResource(R.mipmap.icon_company)
        steam.findViewById<ImageView>(R.id.analysis_icon).setImageResource(R.mipmap.icon_company)
        //请求数据
        (presenter as CompanyDayWeekPresenter?)?.loadCompanyDayWeek(this, (activity as AnalyzeActivity).startDate!!, (activity as AnalyzeActivity).endDate!!, analyzeModel.accountId, (activity as AnalyzeActivity).type!!)
    }

    // Unit selection is handled by the host, so the host must also be a CompanyAnalyzeActivity.
    override fun onRightFilterClick() {
        super.onRightFilterClick()
        (activity as CompanyAnalyzeActivity).showUnitDialog()
    }

    override fun onRightImageClick() {
        super.onRightImageClick()
        // Passes the title bar, app bar and the week scroll view together as the views to share.
        shareViews(titleBar, appBarLayout, nsv_week)
    }

    override fun finishActivity() {
        (activity as CompanyAnalyzeActivity).finish()
    }

    override fun onDataLoaded(data: CompanyAnalysisDayWeekCustomBean?) {
        // These two lists are handed both to WeekSwitchListener and to bindSteamDetails.
        // bindSteamDetails clears and refills the same instances rather than replacing them, so
        // the listener and the chart get the same entries.
        var barChartX = arrayListOf<String>()
        var barChartY = arrayListOf<Float>()
        // data must be non-null here; the !! on the flag throws otherwise.
        ele_content?.visibility = if (data?.isEleExit!!) View.VISIBLE else View.GONE
        stream_content?.visibility = if (data?.isSteamExit!!) View.VISIBLE else View.GONE
        //用电明细分时能耗等点击事件监听
        (electric?.findViewById(R.id.switchView) as SwitchView?)?.setOnSwitchListener(CompanySwitchListener(this, data))
        //车间用汽账单点击监听
        steam.findViewById<SwitchView>(R.id.switchView).setOnSwitchListener(WeekSwitchListener(this, data, barChartX, barChartY))
        // Electricity values are bound only when the flag is set, but steam values are bound
        // whether or not the steam panel is visible.
        if(data!!.isEleExit){
            //电数据展示
            //用电费用信息
            bindElectricDetails(data)
        }
        //用汽数据展示
        bindSteamDetails(data, barChartX, barChartY)
        //用电和用汽耗损率
        electric_text.findViewById<TextView>(R.id.str_num).text = data?.electric?.loss + "%"
        steam_text.findViewById<TextView>(R.id.str_num).text = data?.steam?.loss + "%"
    }

    /**
     * 设置用电单位
     */
    fun setElectricUnit(isFee: Boolean, rawUnit: String) {
        // isFee only switches the tmp_company text; the other four unit labels always get the
        // converted rawUnit.
        var unit: String? = (activity as AnalyzeActivity).convertUnit(rawUnit)
        // isFee is true for switch status 0; only the unit text beside the value changes between
        // the two modes.
        electric.findViewById<TextView>(R.id.tmp_company).text = if (isFee) (activity as AnalyzeActivity).getUnitText() else (activity as AnalyzeActivity).buildUnit(true, false)
        list.findViewById<TextView>(R.id.tmp_item_unit).text = unit
        electric.findViewById<TextView>(R.id.title_unit).text = unit
        electric_contrast.findViewById<TextView>(R.id.contrast_max_unit).text = unit
        electric_contrast.findViewById<TextView>(R.id.contrast_min_unit).text = unit
    }

    /**
     * 设置用汽单位
     */
    fun setSteamUnit(isFee: Boolean, rawUnit: String) {
        var unit: String? = (activity as AnalyzeActivity).convertUnit(rawUnit)
        // Steam uses buildUnit for both modes, differing only in the second argument.
        steam.findViewById<TextView>(R.id.tmp_company).text = if (isFee) (activity as AnalyzeActivity).buildUnit(false, true) else (activity as AnalyzeActivity).buildUnit(false, false)
        steam.findViewById<TextView>(R.id.title_unit).text = unit
        steam_contrast.findViewById<TextView>(R.id.contrast_max_unit).text = unit
        steam_contrast.findViewById<TextView>(R.id.contrast_min_unit).text = unit
        steam_chart.findViewById<TextView>(R.id.barchart_unit).text = unit
    }


    /**
     * 绑定用电数据
     */
    fun bindElectricDetails(companyData: CompanyAnalysisDayWeekCustomBean?) {
        // The same fee fills the panel header and the list row, and the fee contrast supplies both
        // the highest and the lowest entry.
        electric.findViewById<TextView>(R.id.company_value).text = companyData?.electric?.quantityAndFee?.fee
        // Here list is still the layout view, because the local list declared below does not exist
        // yet; from that declaration on, list means the local array.
        list.findViewById<TextView>(R.id.item_company_value).text = companyData?.electric?.quantityAndFee?.fee
        electric_contrast.findViewById<TextView>(R.id.contrast_max_name).text = companyData?.electric?.feeContrast?.maxName
        electric_contrast.findViewById<TextView>(R.id.contrast_max_value).text = companyData?.electric?.feeContrast?.maxValue
        electric_contrast.findViewById<TextView>(R.id.contrast_min_name).text = companyData?.electric?.feeContrast?.minName
        electric_contrast.findViewById<TextView>(R.id.contrast_min_value).text = companyData?.electric?.feeContrast?.minValue
        //分时表盘啊
        var list = arrayListOf<ProgressView.Data>()
        // Without time-of-use data the list stays empty; each entry is labelled with the converted
        // "元" unit.
        companyData?.electric?.branchTimeEnergy?.let {
            list.add(ProgressView.Data("尖时段", it.tipFees, (activity as AnalyzeActivity).convertUnit("元")))
            list.add(ProgressView.Data("峰时段", it.peakFees, (activity as AnalyzeActivity).convertUnit("元")))
            list.add(ProgressView.Data("平时段", it.flatFees, (activity as AnalyzeActivity).convertUnit("元")))
            list.add(ProgressView.Data("谷时段", it.valleyFees, (activity as AnalyzeActivity).convertUnit("元")))
        }
        // setData is called even when the list is empty, so the dial is reset on every bind.
        share_time.setData("分时电费", list)
        //设置单位
        setElectricUnit(true, "元")
    }

    /**
     * 绑定用汽数据
     */
    fun bindSteamDetails(companyData: CompanyAnalysisDayWeekCustomBean?, barChartX: ArrayList<String>?, barChartY: ArrayList<Float>?) {
        // The steam fee comes from quantityAndFeeResp, while electricity reads quantityAndFee.
        steam.findViewById<TextView>(R.id.company_value).text = companyData?.steam?.quantityAndFeeResp?.fee
        steam_chart.findViewById<TextView>(R.id.barchart_title).text = "车间用汽费"
        steam_contrast.findViewById<TextView>(R.id.contrast_max_name).text = companyData?.steam?.feeContrast?.maxName
        steam_contrast.findViewById<TextView>(R.id.contrast_max_value).text = companyData?.steam?.feeContrast?.maxValue
        steam_contrast.findViewById<TextView>(R.id.contrast_min_name).text = companyData?.steam?.feeContrast?.minName
        steam_contrast.findViewById<TextView>(R.id.contrast_min_value).text = companyData?.steam?.feeContrast?.minValue
        // The lists are cleared before filling, so a repeated load does not append to the previous
        // ranking.
        barChartX?.clear()
        barChartY?.clear()
        val feeRanking = companyData?.steam?.feeRanking
        if (feeRanking != null) {
            // Name and value are added in the same pass, so index i of both lists refers to the
            // same ranking entry. For example, two entries give labels [A, B] and values [a, b].
            for (steamData in feeRanking) {
                if (barChartX != null) {
                    barChartX!!.add(steamData.name)
                }
                if (barChartY != null) {
                    barChartY!!.add(steamData.value)
                }
            }
        }
        // The chart and the unit labels both start in fee mode with the converted "元" unit.
        drawChart(barChartX, barChartY, (activity as AnalyzeActivity).convertUnit("元"))
        setSteamUnit(true, "元")
    }

    /**
     * 绘制车间用气排名柱状图
     */
    fun drawChart(barChartX: ArrayList<String>?, barChartY: ArrayList<Float>?, unit: String) {
        // With no ranking entries the label list is empty and the method returns, so the chart
        // keeps whatever it showed before.
        if (barChartX == null || barChartX.isEmpty() || barChartX == null || barChartX.isEmpty()) {
            return
        }
        val barChartDataList = arrayListOf<ArrayList<Float>?>()
        barChartDataList.add(barChartY!!)

        val chart = steam_chart.findViewById<BarChart>(R.id.bar_chart)
        // ChartUtil receives the labels and values with an empty label string.
        ChartUtil.setBarData(chart, barChartX, barChartY, "")
        val mv = EnergyBarMarkerView(context, R.layout.marker_barchart_head)
        // The marker callback receives the same label and value lists and the unit used for this
        // draw.
        mv.setCallBack(WeekMarkerCallBack(this, barChartX, mv, barChartY, unit))
        mv.setChartView(chart)
        // The marker is tied to this chart with setChartView and then set as the chart's marker.
        chart.marker = mv
    }

    override fun onError(e: Throwable) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
