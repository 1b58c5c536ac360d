/*
 * Hosts the supply-marketing screen: a swipeable view pager of child pages with a tab bar whose
 * tabs carry custom text views. initViews registers SupAndMarketTabListener first. initData then
 * clears SupAndMarketFragmentFactory, attaches a fresh adapter on the child fragment manager,
 * links the tabs to the pager and gives each tab its title view. The listener restyles those views
 * when the selection changes later, so the first tab is styled by hand here.
 */
package com.torrelix.useenergy.supandmark.ui.fragment

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.supandmark.R
import com.torrelix.useenergy.supandmark.adapter.SupAndMarketFragmentFactory
import com.torrelix.useenergy.supandmark.adapter.SupAndMarketMainAdapter
import kotlinx.android.synthetic.main.fragment_sam_main.*

class SupAndMarketMainFragment : BaseFragment() {
    // Read by tab index in initData, so their order has to follow the adapter's pages, and there
    // must be at least as many titles as tabs.
    private val tabTitles = arrayListOf("蒸汽系统", "电力系统")
    private lateinit var mainAdapter: SupAndMarketMainAdapter

    override fun getLayoutId(): Int = R.layout.fragment_sam_main

    override fun hasTitleBar(): Boolean = false


    override fun initViews() {
        super.initViews()

        tlTabLayout.addOnTabSelectedListener(SupAndMarketTabListener(this))
    }

    override fun initData() {
        super.initData()

        vpViewPager.setSlideEnable(true)
        // One page on each side of the current one is kept alive off screen.
        vpViewPager.offscreenPageLimit = 1

        // The factory caches pages; those of an earlier instance belong to a destroyed manager.
        SupAndMarketFragmentFactory.clear()
        mainAdapter = SupAndMarketMainAdapter(childFragmentManager)
        vpViewPager.adapter = mainAdapter
        tlTabLayout.setupWithViewPager(vpViewPager)
        for (i in 0 until tlTabLayout.tabCount) {
            val tab = tlTabLayout.getTabAt(i)
            if (tab != null) {
                val view = LayoutInflater.from(appCompatActivity)
                    .inflate(R.layout.item_tab_text, null, false)
                val textView = view.findViewById<TextView>(R.id.tv_tab_txt)
                textView.text = tabTitles[i]
                textView.gravity = Gravity.START
                // The first tab is current after setup but gets its title view only now, so the
                // selected style (13sp blue, as in the listener) is applied directly; the other
                // tabs keep the layout's default look until they are first unselected.
                if (i == 0) {
                    textView.textSize = 13f
                    textView.setTextColor(ContextCompat.getColor(appCompatActivity, R.color.blue_0780ED))
                }
                tab.customView = view
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
