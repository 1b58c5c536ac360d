/*
 * Shows up to two analysis tabs under a switchable title, choosing them from two stored integer
 * flags and showing an empty placeholder when neither is set. initData builds index-aligned title
 * and fragment lists, hands the fragments to TitleSelectListener, and adds the one at currentIndex
 * into the content container. The companion accessors let other classes read or set currentIndex.
 * View lookups go through a cache that onDestroyView empties.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.analysis.R
import useenergy.fannneng.com.running.view.customview.BigChangeTitleFix
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.supandmark.ui.fragment.SupAndMarketMainFragment
import com.umeng.analytics.MobclickAgent

@Route(path = "/analysis/analysis")
class AnalysisMainFragment : BaseFragment()
{

    override fun initData()
    {
        super.initData()
        // Reset to 0 so the first added tab is shown; with only supplyFlag set, index 0 is
        // SupAndMarketMainFragment.
        currentIndex = 0
        this.mTitle = view!!.findViewById<BigChangeTitleFix>(R.id.fragment_main_title)
        val fragments = ArrayList<Fragment>()
        val titleList = ArrayList<String>()
        // Tabs are appended in a fixed order, so each title's position matches its fragment's
        // position.
        if (SpUtils.getInt("energyFlag") == 1)
        {
            titleList.add("用能分析")
            fragments.add(AnalysisFragment())
        }
        if (SpUtils.getInt("supplyFlag") == 1)
        {
            titleList.add("供销分析")
            fragments.add(SupAndMarketMainFragment())

        }
        mTitle.setTitles(titleList)
        mTitle.setOnTitleSelectListener(TitleSelectListener(this, fragments))
        if (fragments.size != 0)
        {
            findCachedView(R.id.empty_content)!!.visibility = View.GONE
            findCachedView(R.id.empty_content)!!.findViewById<View>(R.id.empty_info).visibility = View.INVISIBLE
            // Only the fragment at currentIndex, here 0, is added now; later tab changes go
            // through TitleSelectListener.
            childFragmentManager.beginTransaction().add(R.id.fragment_main_content, fragments.get(currentIndex)).commit()
        }
        else
        {
            findCachedView(R.id.empty_content)!!.visibility = View.VISIBLE
            findCachedView(R.id.empty_content)!!.findViewById<View>(R.id.empty_info).visibility = View.INVISIBLE
        }
        (findCachedView(R.id.iv_share) as ImageView).setOnClickListener(MainFragmentClickListener(this))
    }

    override fun onResume()
    {
        super.onResume()
        MobclickAgent.onPageStart("page_analyze_appear")
    }

    override fun onPause()
    {
        super.onPause()
        MobclickAgent.onPageEnd("page_analyze_disappear")
    }

    override fun hasTitleBar(): Boolean
    {
        return false
    }

    internal var currentIndex: Int = 0
    lateinit var mTitle: BigChangeTitleFix

    companion object
    {
        // These static accessors read and change currentIndex.
        @JvmStatic
        fun getCurrentIndex(analysisMainFragment: AnalysisMainFragment): Int {
            return analysisMainFragment.currentIndex
        }

        @JvmStatic
        fun setCurrentIndex(analysisMainFragment: AnalysisMainFragment, index: Int) {
            analysisMainFragment.currentIndex = index
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_analysis_main

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so clearing stops them being returned
        // after the view is recreated.
        viewCache?.clear()
    }

    private var viewCache: HashMap<Int, View?>? = null

    private fun findCachedView(id: Int): View?
    {
        if (viewCache == null)
        {
            viewCache = HashMap()
        }
        var r = viewCache?.get(id)

        // A null lookup is cached as null, so this check retries it on the next call instead of
        // trusting the cached miss.
        if (r == null) {
            // With no fragment view yet, this returns null and caches nothing.
            r = (getView() ?: return null).findViewById(id)
            viewCache!!.put(id, r)
        }

        return r
    }
}
