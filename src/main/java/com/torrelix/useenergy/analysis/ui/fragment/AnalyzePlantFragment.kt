/*
 * Shows one account's electricity and steam cost analysis for its production lines: header totals,
 * loss rates, largest and smallest line, a time-of-use electricity split and a steam cost bar
 * chart. initData fills the fixed labels, then asks WorkShopPresenter for data using the host
 * AnalyzeActivity's date range and type. The answer arrives in onDataLoaded, which fills both
 * sections and attaches the switch listeners. lineExit and userVisible together set the host's
 * product-line visibility, whether the data arrives or the tab becomes visible last.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.net.entity.AccountUnitBean
import com.torrelix.useenergy.analysis.net.entity.WorkShopAnalysisBean
import com.torrelix.useenergy.analysis.presenter.WorkShopPresenter
import com.torrelix.useenergy.analysis.ui.activity.AnalyzeActivity
import com.torrelix.useenergy.analysis.ui.activity.CompanyAnalyzeActivity
import com.torrelix.useenergy.analysis.ui.contract.WorkShopView
import com.torrelix.useenergy.analysis.ui.cutomview.EnergyBarMarkerView
import com.torrelix.useenergy.lib_commom.ui.cutomview.ProgressView
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseMvpFragment
import com.torrelix.useenergy.lib_commom.util.ChartUtil
import com.github.mikephil.charting.charts.BarChart
import kotlinx.android.synthetic.main.fragment_plant_analyze.*

/**
 * @Description: 园区生产线
 */
class AnalyzePlantFragment : BaseMvpFragment<WorkShopPresenter>(), WorkShopView {

    override fun createPresenter(): WorkShopPresenter = WorkShopPresenter()
    // Holds the last lineExit value from the loaded data. It stays false until onDataLoaded runs,
    // so a tab shown before the data arrives hides the host's product-line control.
    private var lineExit: Boolean = false
    // Holds the last setUserVisibleHint value so onDataLoaded knows whether to push lineExit to
    // the host at once.
    private var userVisible: Boolean = false
    private var accountName: String? = null
    // Must be assigned before setUserVisibleHint(true), or before onDataLoaded runs while the tab
    // is visible. Reading it earlier throws UninitializedPropertyAccessException.
    lateinit var mAnalyzeActivity: AnalyzeActivity

    override fun getLayoutId(): Int = R.layout.fragment_plant_analyze

    override fun initData() {
        super.initData()
        showRightImage()
        showRightImageFilter()
        // The "AnalyzeModel" argument must be present and be an AccountUnitBean.DataBean, or the
        // !! or the cast throws.
        val bean = arguments!!.get("AnalyzeModel") as AccountUnitBean.DataBean
        setTitle(bean.accountName)
        accountName = bean.accountName
        // Both headers show the same date range text from the host, which must be an
        // AnalyzeActivity.
        electric.findViewById<TextView>(R.id.company_time).text = (activity as AnalyzeActivity).getDateRangeText()
        steam.findViewById<TextView>(R.id.company_time).text = (activity as AnalyzeActivity).getDateRangeText()
        steam.findViewById<TextView>(R.id.company_title).text = "蒸汽系统"
        electric_text.findViewById<TextView>(R.id.str_name).text = "用电损耗率"
        steam_text.findViewById<TextView>(R.id.str_name).text = "用汽损耗率"
        electric_contrast.findViewById<TextView>(R.id.contrast_title).text = "生产线用电对比"
        electric_contrast.findViewById<TextView>(R.id.contrast_max_title).text = "最大生产线"
        electric_contrast.findViewById<TextView>(R.id.contrast_min_title).text = "最小生产线"
        steam_contrast.findViewById<TextView>(R.id.contrast_title).text = "生产线用汽对比"
        steam_contrast.findViewById<TextView>(R.id.contrast_max_title).text = "最大生产线"
        steam_contrast.findViewById<TextView>(R.id.contrast_min_title).text = "最小生产线"
        electric.findViewById<ImageView>(R.id.analysis_icon).setImageResource(R.mipmap.icon_plat)
        steam.findViewById<ImageView>(R.id.analysis_icon).setImageResource(R.mipmap.icon_plat)
        // The host's startDate, endDate and type must be non-null here. The result comes back
        // through onDataLoaded or onError.
        presenter.loadWorkShop(this, (activity as AnalyzeActivity).startDate!!, (activity as AnalyzeActivity)
                .endDate!!, bean.accountId, (activity as AnalyzeActivity).type!!)
    }

    // The unit dialog comes from the host cast to CompanyAnalyzeActivity, so a host of another
    // type throws ClassCastException here.
    override fun onRightFilterClick() {
        super.onRightFilterClick()
        (activity as CompanyAnalyzeActivity).showUnitDialog()
    }

    override fun onRightImageClick() {
        super.onRightImageClick()
        shareViews(titleBar, appBarLayout, nestedScrollView)
    }

    override fun onDataLoaded(bean: WorkShopAnalysisBean?) {
        // The same two list instances go to SteamSwitchListener and to showSteamData, so the
        // listener sees the names and values that showSteamData fills below.
        val streamNames = arrayListOf<String>()
        val streamValues = arrayListOf<Float>()
        // A null bean throws NullPointerException here, so the code below runs only with a
        // non-null bean.
        stream_content.visibility = if (bean?.isSteamExit!!) View.VISIBLE else View.GONE
        ele_content.visibility = if (bean?.isEleExit!!) View.VISIBLE else View.GONE
        electric.findViewById<SwitchView>(R.id.switchView).setOnSwitchListener(ElectricSwitchListener(this, bean))

        steam.findViewById<SwitchView>(R.id.switchView).setOnSwitchListener(SteamSwitchListener(this, bean, streamNames, streamValues))
        if (bean != null && bean.isEleExit) {
            showElectricData(bean)
        }
        // Steam data is filled even when the steam section is hidden, while electricity is skipped
        // when isEleExit is false.
        showSteamData(bean, streamNames, streamValues)

        lineExit = bean?.lineExit!!
        // If the tab is already visible, the flag is applied now; otherwise setUserVisibleHint
        // applies the stored lineExit later.
        if (userVisible) {
            mAnalyzeActivity.setProductLineVisibility(if (bean?.lineExit!!) View.VISIBLE else View.GONE)
        }
        // The loss gets a percent sign, for example loss 3.5 gives "3.5%". A missing electricResp
        // or steamResp leaves the text empty.
        electric_text.findViewById<TextView>(R.id.str_num).text = bean?.electricResp?.let { "${it.loss}%" } ?: ""
        steam_text.findViewById<TextView>(R.id.str_num).text = bean?.steamResp?.let { "${it.loss}%" } ?: ""

    }

    override fun onError(e: Throwable) {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.userVisible = isVisibleToUser
        // Only becoming visible updates the host; hiding leaves the host's control as it is.
        if (isVisibleToUser) {
            if (!lineExit) {
                mAnalyzeActivity.setProductLineVisibility(View.GONE)
            } else {
                mAnalyzeActivity.setProductLineVisibility(View.VISIBLE)
            }
        }
    }

    fun showSteamData(bean: WorkShopAnalysisBean?, streamNames: ArrayList<String>?, streamValues: ArrayList<Float>?) {
        steam.findViewById<TextView>(R.id.company_value).text = bean?.steamResp?.quantityAndFeeResp?.fee
        steam_chart.findViewById<TextView>(R.id.barchart_title).text = "生产线用汽费"
        steam_contrast.findViewById<TextView>(R.id.contrast_max_name).text = bean?.steamResp?.feeContrast?.maxName
        steam_contrast.findViewById<TextView>(R.id.contrast_max_value).text = bean?.steamResp?.feeContrast?.maxValue
        steam_contrast.findViewById<TextView>(R.id.contrast_min_name).text = bean?.steamResp?.feeContrast?.minName
        steam_contrast.findViewById<TextView>(R.id.contrast_min_value).text = bean?.steamResp?.feeContrast?.minValue
        // Clearing first stops repeated calls from appending to the previous ranking. For example,
        // feeRanking [("A", 10), ("B", 5)] leaves names ["A", "B"] and values [10, 5], in ranking
        // order.
        streamNames?.clear()
        streamValues?.clear()
        bean?.steamResp?.feeRanking?.forEach {
            streamNames?.add(it.name)
            streamValues?.add(it.value)
        }
        // The chart and the labels use the host's converted form of the yuan unit. Passing true to
        // setSteamUnit selects the fee form of the header unit.
        drawBarChart(streamNames, streamValues, (activity as AnalyzeActivity).convertUnit("元"))

        setSteamUnit(true, (activity as AnalyzeActivity).convertUnit("元"))
    }

    fun drawBarChart(xValue: ArrayList<String>?, yValue: ArrayList<Float>?, unit: String) {
        // Null or empty names leave the chart as it was. When names are present, yValue must be
        // non-null or the !! below throws.
        if (xValue == null || xValue.size == 0 || xValue.size == 0) {
            return
        }
        val valuesList = arrayListOf<ArrayList<Float>?>()
        valuesList.add(yValue!!)
        val barChart = steam_chart.findViewById<BarChart>(R.id.bar_chart)
        // Names become the x labels and values the bar heights, matched by index.
        ChartUtil.setBarData(barChart, xValue, yValue, "")
        val mv = EnergyBarMarkerView(context, R.layout.marker_barchart_head)
        // The marker gets the same lists and the unit for its callback, and it is bound to this
        // chart before it is installed.
        mv.setCallBack(MarkerCallback(this, xValue, mv, yValue, unit))
        mv.setChartView(barChart)
        barChart.marker = mv
    }

    fun showElectricData(bean: WorkShopAnalysisBean?) {
        electric.findViewById<TextView>(R.id.company_value).text = bean?.electricResp?.quantityAndFee?.fee

        // Without a fee contrast the whole electricity contrast block is hidden, and nothing shown
        // here makes it visible again.
        bean?.electricResp?.feeContrast?.let {
            electric_contrast.findViewById<TextView>(R.id.contrast_max_name).text = bean?.electricResp?.feeContrast?.maxName
            electric_contrast.findViewById<TextView>(R.id.contrast_max_value).text = bean?.electricResp?.feeContrast?.maxValue
            electric_contrast.findViewById<TextView>(R.id.contrast_min_name).text = bean?.electricResp?.feeContrast?.minName
            electric_contrast.findViewById<TextView>(R.id.contrast_min_value).text = bean?.electricResp?.feeContrast?.minValue
        } ?: run {
            electric_contrast.visibility = View.GONE
        }

        // Segments are added in a fixed order: tip, peak, flat, valley. Each fee must be non-null.
        // If branchTimeEnergy is missing, the list stays empty and share_time still receives it.
        val shardList = arrayListOf<ProgressView.Data>()
        bean?.electricResp?.branchTimeEnergy?.let {
            shardList.add(ProgressView.Data("尖时段", it.tipFees!!, (activity as AnalyzeActivity).convertUnit("元")))
            shardList.add(ProgressView.Data("峰时段", it.peakFees!!, (activity as AnalyzeActivity).convertUnit("元")))
            shardList.add(ProgressView.Data("平时段", it.flatFees!!, (activity as AnalyzeActivity).convertUnit("元")))
            shardList.add(ProgressView.Data("谷时段", bean?.electricResp?.branchTimeEnergy?.valleyFees!!, (activity as AnalyzeActivity).convertUnit("元")))
        }
        share_time.setData("分时电费", shardList)
        setElectricUnit(true, (activity as AnalyzeActivity).convertUnit("元"))
    }

    // When isFee is true, the label uses the activity's unit text. Otherwise it uses
    // buildUnit(true, false). The unit goes to the title and both contrast labels.
    fun setElectricUnit(isFee: Boolean, unit: String) {
        electric.findViewById<TextView>(R.id.tmp_company).text = if (isFee) (activity as AnalyzeActivity).getUnitText() else (activity as
                AnalyzeActivity).buildUnit(true, false)
        electric.findViewById<TextView>(R.id.title_unit).text = unit
        electric_contrast.findViewById<TextView>(R.id.contrast_max_unit).text = unit
        electric_contrast.findViewById<TextView>(R.id.contrast_min_unit).text = unit
    }

    fun setSteamUnit(isFee: Boolean, unit: String) {
        // Fee mode uses buildUnit(false, true) and quantity mode uses buildUnit(false, false).
        // Unlike setElectricUnit, this also sets the bar chart's unit label.
        steam.findViewById<TextView>(R.id.tmp_company).text = if (isFee) (activity as AnalyzeActivity).buildUnit(false, true) else (activity as
                AnalyzeActivity).buildUnit(false, false)
        steam.findViewById<TextView>(R.id.title_unit).text = unit
        steam_contrast.findViewById<TextView>(R.id.contrast_max_unit).text = unit
        steam_contrast.findViewById<TextView>(R.id.contrast_min_unit).text = unit
        steam_chart.findViewById<TextView>(R.id.barchart_unit).text = unit
    }

    // Closing casts the host to CompanyAnalyzeActivity, so a host of another type throws
    // ClassCastException here.
    override fun finishActivity() {
        (activity as CompanyAnalyzeActivity).finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
