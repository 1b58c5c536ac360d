/*
 * Hosts a two-tab pager with a toolbar, styled tab labels and a bottom-sheet filter picker.
 * initPresenter builds the toolbar and the filter dialog and keeps the dialog's radio buttons and
 * close icon in fields. initListeners then installs the pager adapter, tab views and every click
 * and scroll listener, so it relies on that earlier setup. Choosing a radio button closes the
 * sheet and posts a FilterCondition on the default EventBus under the tag "filter_condition".
 * App-bar movement is posted as a Boolean under a tag of its own.
 */
package com.torrelix.useenergy.me.ui.activity

import android.support.design.widget.AppBarLayout
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity
import com.torrelix.useenergy.me.R
import com.torrelix.useenergy.me.adapter.TipsAdapter
import kotlinx.android.synthetic.main.activity_tips.*
import org.simple.eventbus.EventBus
import java.util.Objects

class TipsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Label for each pager position; every adapter index must exist here, or tabTitles[i] in
     * initListeners throws IndexOutOfBoundsException.
     */
    private val tabTitles = listOf("用能分析", "告知消息")
    private var rbAll: RadioButton? = null//全部
    private var rbDay: RadioButton? = null//日
    private var rbWeek: RadioButton? = null//周
    private var rbMonth: RadioButton? = null//月
    private var rbYear: RadioButton? = null//年
    private var ivOff: ImageView? = null//关闭
    /**
     * Built once in initPresenter and reused for every opening; it is null until then, and the !!
     * in onClick would throw.
     */
    private var filterDialog: BottomSheetDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_tips
    }

    override fun initPresenter() {
        super.initPresenter()
        tToolbar.title = getString(R.string.tv_me_tips)
        setSupportActionBar(tToolbar)
        tToolbar.setNavigationIcon(R.mipmap.icon_back)
        tToolbar.setNavigationOnClickListener { finish() }

        // Inflated with no parent, because the dialog takes the view over through setContentView.
        val view = View.inflate(getCurrentActivity(), R.layout.view_me_filter, null)
        rbAll = view.findViewById(R.id.rb_filter_all)
        rbDay = view.findViewById(R.id.rb_filter_day)
        rbWeek = view.findViewById(R.id.rb_filter_week)
        rbMonth = view.findViewById(R.id.rb_filter_month)
        rbYear = view.findViewById(R.id.rb_filter_year)
        ivOff = view.findViewById(R.id.iv_off)

        filterDialog = BottomSheetDialog(getCurrentActivity())
        filterDialog!!.setContentView(view)
        filterDialog!!.setCanceledOnTouchOutside(true)
        // requireNonNull throws NullPointerException right here if the dialog has no window,
        // rather than failing later at findViewById.
        val window = Objects.requireNonNull(filterDialog!!.window)
        // design_bottom_sheet is the frame the support library's BottomSheetDialog wraps its
        // content in; clearing its background leaves only the inflated view's own background
        // showing.
        val bottomSheet = window.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet.setBackgroundResource(R.color.transparent)
    }

    private fun dismissFilterDialog() {
        filterDialog?.dismiss()
    }

    override fun initListeners() {
        super.initListeners()
        val tipsAdapter = TipsAdapter(supportFragmentManager)
        // Keeps one page alive on each side of the current one, so with two tabs both fragments
        // stay created.
        vpViewPager.offscreenPageLimit = 1
        vpViewPager.adapter = tipsAdapter
        // setupWithViewPager creates one tab per adapter page, and the loop below gives each of
        // them a custom view.
        tlTabLayout.setupWithViewPager(vpViewPager)
        for (i in 0 until tlTabLayout.tabCount) {
            val tab = tlTabLayout.getTabAt(i)
            if (tab != null) {
                val view = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.item_tab_text, null, false)
                val tvTabTxt = view.findViewById<TextView>(R.id.tv_tab_txt)
                tvTabTxt.text = tabTitles[i]
                tvTabTxt.gravity = Gravity.START
                // Tab 0 starts selected, so it is given by hand the same 21sp blue style that
                // onTabSelected applies.
                if (i == 0) {
                    tvTabTxt.textSize = 21f
                    tvTabTxt.setTextColor(ContextCompat.getColor(getCurrentActivity(),
                            R.color.blue_0780ED))
                }
                tab.customView = view
            }
        }
        // Runs after the custom views exist, since the tab listeners restyle those views.
        initListener()
    }


    private fun initListener() {
        tlTabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Style changes here and in onTabSelected apply only when the tab's custom view is
            // itself a TextView; a null tab throws on !!.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab!!.customView
                if (customView is TextView) {
                    customView.textSize = 12f
                    customView.setTextColor(ContextCompat.getColor(getCurrentActivity(),
                            R.color.gray_333333))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val customView = tab!!.customView
                if (customView is TextView) {
                    customView.textSize = 21f
                    customView.setTextColor(ContextCompat.getColor(getCurrentActivity(),
                            R.color.blue_0780ED))
                }
            }

        })
        // The radio buttons and close icon belong to the dialog's view, so they are wired only if
        // initPresenter has already filled the fields; the ?. calls skip them otherwise.
        ivFilter.setOnClickListener(this)
        rbAll?.setOnClickListener(this)
        rbDay?.setOnClickListener(this)
        rbWeek?.setOnClickListener(this)
        rbMonth?.setOnClickListener(this)
        rbYear?.setOnClickListener(this)
        ivOff?.setOnClickListener(this)
        vpViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The filter icon shows only on the first page; for example, swiping to position 1
            // sets it to GONE, which also frees its layout space.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    ivFilter.visibility = View.VISIBLE
                } else {
                    ivFilter.visibility = View.GONE
                }
            }

        })
        // offset is 0 when the app bar is fully expanded and negative as it collapses, so an
        // offset of -40 posts false and 0 posts true.
        ablAppbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            //处理子fragment下拉刷新滑动事件处理
            EventBus.getDefault().post(offset >= 0, "deal_with_pull_down_event")
        })
    }


    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ivFilter -> {
                // This guard stops a second tap from calling show on a sheet that is already open.
                if (!filterDialog!!.isShowing)
                    filterDialog!!.show()
            }
            R.id.iv_off -> {
                dismissFilterDialog()
            }
            // Each filter choice closes the sheet first and then posts; tapping the button that is
            // already checked posts the same condition again.
            R.id.rb_filter_all -> {
                dismissFilterDialog()
                postFilter(FilterCondition.ALL)
            }
            R.id.rb_filter_day -> {
                dismissFilterDialog()
                postFilter(FilterCondition.DAY)
            }
            R.id.rb_filter_week -> {
                dismissFilterDialog()
                postFilter(FilterCondition.WEEK)
            }
            R.id.rb_filter_month -> {
                dismissFilterDialog()
                postFilter(FilterCondition.MONTH)
            }
            R.id.rb_filter_year -> {
                dismissFilterDialog()
                postFilter(FilterCondition.YEAR)
            }
            else -> {
            }
        }
    }

    /**
     * Returns false; the toolbar set up in initPresenter serves as the action bar.
     */
    override fun hasTitleBar(): Boolean = false

    //传递筛选条件
    private fun postFilter(condition: FilterCondition) {
        // Delivered to subscribers registered on the default bus for the tag "filter_condition";
        // the sender doesn't know who receives it.
        EventBus.getDefault().post(condition, "filter_condition")
    }
}
