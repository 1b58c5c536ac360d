/*
 * Shows enterprise operating analysis as four swipeable pages (today, yesterday, the last month
 * and a custom range), built in initPresenter from the start, end, sale id, type and title that
 * the caller puts in the intent extras under the companion's keys. The customer id comes from
 * SpUtils, and all page dates are yyyy-MM-dd strings counted back from the device's current date.
 * The custom page is shared: the today page holds a reference to it, and refreshCustomFragment
 * opens its calendar. The pager starts on today only when a day-type request starts today;
 * otherwise it opens on the custom page.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_analyze.*
import useenergy.fannneng.com.conmpanyanalyze.R
import useenergy.fannneng.com.running.adapter.AnalyzePagerAdapter
import com.torrelix.common.utils.SpUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 企业运作数据分析
 */
class AnalyzeActivity : BaseActivity() {
    /**
     * Exposes the extra keys so callers fill the intent with the names initPresenter reads; each
     * string extra must be present, since it is assigned to a non-null property.
     */
    companion object {
        private val KEY_START_TIME = "startTime"
        private val KEY_END_TIME = "endTime"
        private val KEY_SALE_ID = "saleId"
        private val KEY_TYPE = "type"
        private val KEY_TITLE_NAME = "title_name"

        fun getStartTimeKey() = KEY_START_TIME
        fun getEndTimeKey() = KEY_END_TIME
        fun getSaleIdKey() = KEY_SALE_ID
        fun getTypeKey() = KEY_TYPE
        fun getTitleNameKey() = KEY_TITLE_NAME

        //0日 1周 2月 3自定义，其余按日
        fun periodName(index: Int): String {
            return when (index) {
                0 -> "day"
                1 -> "week"
                2 -> "month"
                3 -> "custom"
                else -> "day"
            }
        }
    }
    lateinit var startTime: String
    lateinit var endTime: String
    lateinit var saleId: String
    lateinit var customFragment:CustomFrament
    /**
     * 0 is the only value that can open the today page; the full value is also handed to the
     * custom page.
     */
    private var type: Int = 0
    /**
     * Set only when type is 0 and startTime equals today's date string; it chooses the opening
     * page.
     */
    private var isTodayRange: Boolean = false
    private var custId : String = ""

    override fun getLayoutId(): Int = R.layout.activity_analyze

    override fun hasTitleBar(): Boolean = false

    override fun initPresenter() {
        super.initPresenter()
        startTime = intent.extras.getString(KEY_START_TIME)
        endTime = intent.extras.getString(KEY_END_TIME)
        saleId = intent.extras.getString(KEY_SALE_ID)
        type = intent.extras.getInt(KEY_TYPE)
        val titleName = intent.extras.getString(KEY_TITLE_NAME)
        custId = SpUtils.getString("cusid")
        tToolbar.title = titleName
        setSupportActionBar(this.tToolbar)
        tToolbar.setNavigationIcon(R.mipmap.icon_back)
        tToolbar.setNavigationOnClickListener(FinishClickListener(this))

        val date = Date()
        // Uses the default locale and time zone, so "today" is the device's local date; this one
        // formatter produces every page's date.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val todayCalendar = Calendar.getInstance()
        todayCalendar.time = date
        //各页面的 Fragment
        val fragmentList = ArrayList<Fragment>()
        //今日
        ivShare.setOnClickListener(ShareClickListener(this, fragmentList))
        val todayStartTime = dateFormat.format(date)
        val dayFragment = DayFragment.factory.newInstance(todayStartTime, saleId, custId)
        fragmentList.add(dayFragment)
        // todayCalendar is moved in place, so the later -29 builds on this -1. Example: if today
        // is day D, yesterday is D-1 and the month page runs from D-30 through D-1, thirty days
        // ending yesterday.
        todayCalendar.add(Calendar.DATE, -1)
        val yesterDayStartTime = dateFormat.format(todayCalendar.time)

        //昨日
        val yesterdayFragment = YesterdayFragment.factory.newInstance(yesterDayStartTime, saleId, custId)
        fragmentList.add(yesterdayFragment)

        // Example: type 0 with startTime equal to today's string opens the today page; type 0 for
        // an earlier day, or any other type, opens the custom page.
        if (type == 0) {
            if (todayStartTime == startTime) {

                isTodayRange = true
            }
        }
        // Unlike the other pages, the custom page gets the caller's own range and type rather than
        // computed dates.
        customFragment = CustomFrament.factory.newInstance(startTime, endTime, saleId, custId, type)
        //近一个月
        todayCalendar.add(Calendar.DATE, -29)
        val monthStartTime = dateFormat.format(todayCalendar.time)
        val monthFragment = MonthFragment.FACTORY.create(monthStartTime, yesterDayStartTime, saleId, custId, 3)
        fragmentList.add(monthFragment)
        //自定义
        fragmentList.add(customFragment)

        // The today page gets the same custom-page instance that sits in the pager.
        dayFragment.customFrament = customFragment
        // Matched to pages by index, so this order must follow fragmentList: today, yesterday,
        // month, custom.
        val titleList = ArrayList<String>()
        titleList.add("今日")
        titleList.add("昨日")
        titleList.add("近一月")
        titleList.add("自定义")

        //页面切换
        viewpager.adapter = AnalyzePagerAdapter(supportFragmentManager, fragmentList)
        // A limit equal to the page count keeps all four pages alive, so switching tabs does not
        // recreate them.
        viewpager.offscreenPageLimit = fragmentList.size
        // Index 0 is the today page; size - 1 is the custom page, added last.
        val currentItem = if (isTodayRange) 0 else fragmentList.size - 1
        viewpager.currentItem = currentItem
        //标题动态显示
        tablayout.setupWithViewPager(viewpager)
        for (i in 0 until tablayout.tabCount) {
            val tab = tablayout.getTabAt(i)
            if (tab != null) {
                val view = LayoutInflater.from(this)
                        .inflate(R.layout.item_tab_text, null, false)
                val textView = view.findViewById<TextView>(R.id.tv_tab_txt)
                textView.setText(titleList[i])
                textView.setGravity(Gravity.START)
                // Only the opening tab gets the 21sp blue style here; restyling after that is left
                // to TabSelectedListener.
                if (i == currentItem) {
                    textView.textSize = 21f
                    textView.setTextColor(ContextCompat.getColor(this, R.color.blue_0780ED))
                }
                tab.customView = view
            }
        }
        //标签切换监听
        tablayout.addOnTabSelectedListener(TabSelectedListener(this))

        //AppBar 偏移监听
        ablAppbarLayout.addOnOffsetChangedListener(AppBarOffsetListener.INSTANCE)
    }

    /**
     * customFragment is assigned in initPresenter, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    fun refreshCustomFragment(){
        customFragment.openCalendar()
    }
}
