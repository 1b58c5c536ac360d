/*
 * Abstract analysis screen that shows one pager page per account, with arrows, a product-line
 * button and an account picker. initPresenter must run first: it reads the date range, the time
 * type and the wanted account name from the intent. The presenter then calls onAccountLoaded,
 * which builds the pager through setPageBtn and scrolls to the matching account. currentIndex is
 * shared by the page listener, the initial scroll and the picker dialog. The label helpers all
 * branch on the same type string.
 */
package com.torrelix.useenergy.analysis.ui.activity

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.torrelix.useenergy.analysis.R
import com.torrelix.useenergy.analysis.adapter.AnalyzeType
import com.torrelix.useenergy.analysis.adapter.AnalyzeVPAdapter
import com.torrelix.useenergy.analysis.net.entity.AccountUnitBean
import com.torrelix.useenergy.analysis.presenter.AccountAnalysisPresenter
import com.torrelix.useenergy.analysis.ui.contract.AccountAnalyzeView
import com.torrelix.useenergy.lib_commom.ui.activity.BaseMvpActivity

/**
 分析台界面（用电、用汽）
 */
abstract class AnalyzeActivity : BaseMvpActivity<AccountAnalysisPresenter>(), AccountAnalyzeView {

    final override fun getLayoutId() = R.layout.activity_analysis

    final override fun hasTitleBar() = false

    /** 账户信息列表 */
    var dataList: List<AccountUnitBean.DataBean>? = null
    /** 开始时间 */
    var startDate: String? = null
    /**
     * Read only by getDateRangeText, for the "week" and "custom" types.
     */
    var endDate: String? = null
    /** 当前时间选择的项目 */
    var type: String? = null
    /** 上个界面传过来的当前的 position */
    private var position: String? = null
    /** 当前的账户位置 */
    var currentIndex: Int = 0
    /** 分析的时间类型 */
    private var analyzeType = AnalyzeType.ANALYE_WEEK

    final override fun createPresenter() = AccountAnalysisPresenter()

    override fun initPresenter() {
        super.initPresenter()
        startDate = intent.getStringExtra("start")
        endDate = intent.getStringExtra("end")
        type = intent.getStringExtra("type")
        // "day", "week", "custom", a null type and any unknown type all map to week-style pages;
        // only "month" and "year" map to year-style pages.
        when (type) {
            "day" -> analyzeType = AnalyzeType.ANALYE_WEEK
            "week" -> analyzeType = AnalyzeType.ANALYE_WEEK
            "month" -> analyzeType = AnalyzeType.ANALYE_YEAR
            "year" -> analyzeType = AnalyzeType.ANALYE_YEAR
            "custom" -> analyzeType = AnalyzeType.ANALYE_WEEK
            else -> analyzeType = AnalyzeType.ANALYE_WEEK
        }
        // Holds an account name, which onAccountLoaded compares with each entry's accountName.
        position = intent.getStringExtra("position")
        val productLine = findViewById<Button>(R.id.product_line)
        productLine.setOnClickListener(ProAnalyzeLauncher(this))
    }

    /**
     * Each call installs a new adapter. The previous arrow hides because a fresh pager starts on
     * page 0. The next arrow shows only when there are two or more pages.
     */
    private fun setPageBtn(list: ArrayList<AccountUnitBean.DataBean>, mType: AnalyzeType) {
        val analyzeVPAdapter = AnalyzeVPAdapter(supportFragmentManager, this@AnalyzeActivity, list, mType)
        findViewById<ViewPager>(R.id.viewPager).adapter = analyzeVPAdapter
        findViewById<ImageView>(R.id.pre_page).visibility = View.GONE
        if (list.size > 1) {
            findViewById<ImageView>(R.id.next_page).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.next_page).visibility = View.GONE
        }
        // This setter keeps a single listener, so a repeated setPageBtn replaces the old one
        // rather than adding a second. Example with 3 pages: index 0 shows only next, index 1
        // shows both arrows, and index 2 shows only previous.
        findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(index: Int) {
                if (list.size <= 1) {
                    findViewById<ImageView>(R.id.next_page).visibility = View.GONE
                    findViewById<ImageView>(R.id.pre_page).visibility = View.GONE
                } else if (index == 0) {
                    findViewById<ImageView>(R.id.pre_page).visibility = View.GONE
                    findViewById<ImageView>(R.id.next_page).visibility = View.VISIBLE
                } else if (index == list.size - 1) {
                    findViewById<ImageView>(R.id.pre_page).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.next_page).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.pre_page).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.next_page).visibility = View.VISIBLE
                }
                // Also runs when onAccountLoaded sets currentItem, so the arrows are correct after
                // the initial scroll.
                currentIndex = index
                // 第一项时不支持产线功能
                if (index == 0) {
                    setProductLineVisibility(View.GONE)
                }
            }

            override fun onPageScrollStateChanged(n: Int) {

            }
        })
        findViewById<ImageView>(R.id.next_page).setOnClickListener(NextPageClickListener(this, list))
        findViewById<ImageView>(R.id.pre_page).setOnClickListener(PrevPageClickListener(this, list))
    }

    /**
     * 获取 单位描述 使用
     *
     * @param isUserElectric true 用电 false 用汽
     * @param isScale        true 费 false 量
     */
    fun buildUnit(isUserElectric: Boolean = true, isScale: Boolean = true): String {
        // The result is the period word, then the medium word, then the fee or amount word.
        // Example: type "week" with the defaults gives "周用电费". Type "month" with false, false
        // gives "月用汽量". "custom" gives only "用电费".
        var unit: String? = null
        when (type) {
            "day" -> unit = "日"
            "week" -> unit = "周"
            "month" -> unit = "月"
            "year" -> unit = "年"
            "custom" -> unit = ""
        }
        unit += if (isUserElectric) "用电" else "用汽"
        unit += if (isScale) "费" else "量"
        return unit!!
    }

    /** 费用一栏的说明，如“周用电费” */
    fun getUnitText(): String = buildUnit()

    /**
     * 转换单位描述，除按日外加上“万”
     */
    fun convertUnit(unit: String): String {
        // "t" is returned unchanged for every type, and "day" also keeps the unit. Week, month,
        // year and custom add the prefix, so "元" with "week" becomes "万元". Any other type falls
        // through to return the unit unchanged.
        if ("t" == unit) return unit
        when (type) {
            "day" -> return unit
            "week" -> return "万$unit"
            "month" -> return "万$unit"
            "year" -> return "万$unit"
            "custom" -> return "万$unit"
        }
        return unit
    }

    open fun onPageChanged(index: Int) {}

    /**
     * 设置 产线按钮 是否可见
     */
    fun setProductLineVisibility(visibility: Int) {
        findViewById<Button>(R.id.product_line).visibility = visibility
    }

    /**
     * Precondition: bean and its data must be non-null and an ArrayList, or the cast throws. The
     * first entry whose name equals position wins. If nothing matches, currentIndex keeps its
     * value.
     */
    override fun onAccountLoaded(bean: AccountUnitBean?) {
        /** 设置产线，车间分页监听 */
        setPageBtn(bean?.data as ArrayList<AccountUnitBean.DataBean>, analyzeType)
        dataList = bean?.data

        if (dataList != null) {
            for (i in dataList!!.indices) {
                val accountName = dataList?.get(i)?.accountName
                if (position == accountName) {
                    currentIndex = i
                    break
                }
            }
        }
        // 如果不是第0项，则滚动到指定的地方
        if (currentIndex != 0 && currentIndex < bean?.data!!.size) {
            findViewById<ViewPager>(R.id.viewPager).currentItem = currentIndex
        }
    }

    /**
     * Rebuilds the pager from the new list but leaves dataList and currentIndex unchanged.
     */
    override fun onAccountUpdated(bean: AccountUnitBean?) {
        /** 设置产线，车间分页监听 */
        setPageBtn(bean?.data as ArrayList<AccountUnitBean.DataBean>, analyzeType)
    }

    /**
     * 展示切换账户的弹出框
     */
    fun showUnitDialog() {
        // With no accounts, nothing is shown.
        if (dataList == null || dataList!!.size == 0) return
        // Every account needs a name because of the !!. A copy is passed because the dialog
        // removes the first name from its list.
        val list = dataList!!.map { it.accountName!! }
        val dlg = ButtomDialogView(this@AnalyzeActivity, list.toMutableList(), currentIndex)
        dlg.setListener(BottomDialogListener(this@AnalyzeActivity))
        dlg.show()
    }

    /** 获取时间段显示文字 */
    fun getDateRangeText(): String {
        // "day", "month" and "year" show only the start. "week" and "custom" join the two ends, so
        // start "A" and end "B" give "A~B". Any other type returns the literal text "null".
        when (type) {
            "day",
            "year",
            "month" -> return startDate!!
            "week",
            "custom" -> return "$startDate~$endDate"
        }
        return "null"
    }

    override fun onError(e: Throwable) {

    }

    companion object
}
