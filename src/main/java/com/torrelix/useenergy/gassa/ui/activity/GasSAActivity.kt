/*
 * Hosts a screen with a toolbar, an app bar and a tab strip bound to a ViewPager whose pages come
 * from GasSAAdapter. initViews copies the calendar extras from the intent. initListeners then
 * forwards them to the pages in a Bundle and uses them to choose which tab starts highlighted, so
 * it must run after initViews. initData attaches the back, tab-selection and app bar offset
 * listeners. The share button reads mViewPagerAdapter, which is set only in initListeners.
 */
package com.torrelix.useenergy.gassa.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torrelix.common.utils.DateFormats
import com.torrelix.useenergy.gassa.R
import com.torrelix.useenergy.gassa.ui.adapter.GasSAAdapter
import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_gassa.*

@Route(path = "/sam/sam")
class GasSAActivity : BaseActivity() {

    // Stays -1 when the extra is absent. Only 0, together with a start time equal to today's date,
    // selects the first tab; any other value selects the custom tab.
    private var calendarFlag = -1

    private var startTime: String? = null

    private var endTime: String? = null

    private var calendarType: String? = null

    private val tabTitles = listOf("今日", "昨日", "近一月", "自定义")

    lateinit var mViewPagerAdapter: GasSAAdapter

    override fun getLayoutId(): Int = R.layout.activity_gassa

    override fun initViews() {
        super.initViews()
        // The !! throws if the activity is started without extras.
        intent.extras!!.let {
            calendarFlag = it.getInt("calendarFlag", -1)
            startTime = it.getString("calendarStartTime")
            endTime = it.getString("calendarEndTime")
            calendarType = it.getString("calendarType")
        }
    }

    override fun initPresenter() {
        super<BaseActivity>.initPresenter()
        tToolbar.title="蒸汽供应分析"
        setSupportActionBar(tToolbar)
        tToolbar.setNavigationIcon(R.mipmap.icon_back)
        ivShare.setOnClickListener(ShareClickListener(this))

    }

    override fun initListeners() {
        super.initListeners()
        val bundle = Bundle().apply {
            putInt("calendarFlag", calendarFlag)
            // The pages receive these under different keys than the intent used: startTime,
            // endTime and type.
            putString("startTime", startTime)
            putString("endTime", endTime)
            putString("type", calendarType)
        }
        val viewPagerAdapter = GasSAAdapter(supportFragmentManager, bundle)
        this.mViewPagerAdapter = viewPagerAdapter
        // Keeps all four pages alive, so switching tabs does not recreate them.
        vpViewPager.offscreenPageLimit = tabTitles.size
        vpViewPager.adapter = viewPagerAdapter
        tlTabLayout.setupWithViewPager(vpViewPager)
        /*
       设置tab 标题 自定义view
        */
        for (i in 0 until tlTabLayout.tabCount) {
            tlTabLayout.getTabAt(i)?.let { tab ->
                val customView = LayoutInflater.from(currentActivity).inflate(R.layout.item_tab_text, null, false)
                val tvTabText = customView.findViewById<TextView>(R.id.tv_tab_txt)
                tvTabText.text = tabTitles[i]
                tvTabText.gravity = Gravity.START
                // Example: flag 0 with today's date as the start time highlights tab 0. Flag 1, or
                // flag 0 with yesterday's date, falls to the i == 3 branch and highlights the
                // custom tab. Tabs 1 and 2 are never highlighted here.
                if (calendarFlag == 0 && i == 0 && startTime == DateFormats.getCurrentDate()) {
                    //如果日历是选择今天(表示没有自定义)则选中第0个tab
                    tlTabLayout.getTabAt(0)?.select()
                    tvTabText.textSize = 20f
                    tvTabText.setTextColor(ContextCompat.getColor(currentActivity, R.color.blue_0780ED))
                } else if (i == 3) {
                    if (calendarFlag != 0 || startTime != DateFormats.getCurrentDate()) {
                        //自定义tab被选中
                        tlTabLayout.getTabAt(3)?.select()
                        tvTabText.textSize = 20f
                        tvTabText.setTextColor(ContextCompat.getColor(currentActivity, R.color.blue_0780ED))
                    }
                }
                tab.customView = customView
            }
        }

    }

    override fun hasTitleBar(): Boolean = false

    override fun initData() {
        super.initData()
        tToolbar.setNavigationOnClickListener(BackClickListener(this))
        tlTabLayout.addOnTabSelectedListener(TabSelectedListener(this))
        // PullDownListener is a single object, so the same instance is added each time this runs.
        ablAppbarLayout.addOnOffsetChangedListener(PullDownListener)
    }

}
