/*
 * Shows three electrical-monitoring pages in a ViewPager with a TabLayout, each an
 * EleTransFragment loaded from a URL built from stored preferences. Every tab gets a custom text
 * view that the selection listener restyles. Selecting a tab updates currentTag and re-runs
 * onResume, so MobclickAgent logs a page start for that tab, and unselecting re-runs onPause to
 * log the page end. getShareBitmap passes the request to the page on screen, finding the pager
 * through a view cache that onDestroyView clears.
 */
package useenergy.fannneng.com.running.view

import android.graphics.Bitmap
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrelix.common.utils.SpUtils
import com.umeng.analytics.MobclickAgent
import useenergy.fannneng.com.running.R
import useenergy.fannneng.com.running.adapter.RunningFragmentPagerAdapter

class EleFragment : Fragment(), IShareBitmap {

    /**
     * Created in onCreateView, and its order matches titles and the pager positions 0 to 2.
     */
    private var fragments: java.util.ArrayList<Fragment>? = null

    /**
     * Holds the title of the selected tab, which decides which analytics page name onResume and
     * onPause report. It is first set at the end of onCreateView, before onResume can read it.
     */
    lateinit var currentTag: String

    /**
     * Created lazily by findViewCached and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null


    val titles = arrayListOf("变压器负载率监视", "回路安全载流量监视", "用电质量监视")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Puts MobclickAgent in manual page mode, so the onPageStart and onPageEnd calls below
        // define the pages it records.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_ele, container, false)

        val viewPager = rootView.findViewById<ViewPager>(R.id.viewpager)
        val tabLayout = rootView.findViewById<TabLayout>(R.id.tablayout)


        fragments = arrayListOf()
        // Joins the base URL, the route and the query. The result has the form base +
        // "/#/electricSystemTransformer?platform=android&custId=<cusid>&token=<token>".
        val urlTrans = String.format(
            "%s%s&custId=%s&token=%s", SpUtils.getString("running_h5_url"),
            "/#/electricSystemTransformer?platform=android",
            SpUtils.getString("cusid"), SpUtils.getString("token")
        )
        // The third argument is the page's position in the pager, the same index as its title.
        fragments?.add(EleTransFragment.newInstance(urlTrans, viewPager, 0))


        val urlLoop = String.format(
            "%s%s&custId=%s&token=%s", SpUtils.getString("running_h5_url"),
            "/#/electricSystemLoop?platform=android",
            SpUtils.getString("cusid"), SpUtils.getString("token")
        )
        fragments?.add(EleTransFragment.newInstance(urlLoop, viewPager, 1))


        val urlQuality = String.format(
            "%s%s&custId=%s&token=%s", SpUtils.getString("running_h5_url"),
            "/#/electricQualityHome?platform=android",
            SpUtils.getString("cusid"), SpUtils.getString("token")
        )
        fragments?.add(EleTransFragment.newInstance(urlQuality, viewPager, 2, true, false))


        // The adapter reads titles for page titles, so the tabs that setupWithViewPager creates
        // carry the same strings as titles.
        val adapter = RunningFragmentPagerAdapter(childFragmentManager!!, fragments!!, titles)
        viewPager.adapter = adapter

        tabLayout.setupWithViewPager(viewPager)
        // The pager has three pages, so there are three tabs and titles[i] lines up with tab i.
        // Tab 0 is styled as selected at the start because the pager opens on page 0.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                val tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_text, null, false)
                val tvTabTxt = tabView.findViewById<TextView>(R.id.tv_tab_txt)
                tvTabTxt.text = titles[i]
                tvTabTxt.gravity = Gravity.START
                if (i == 0) {
                    tvTabTxt.textSize = 13f
                    tvTabTxt.setTextColor(ContextCompat.getColor(context!!, R.color.blue_0780ED))
                } else {
                    tvTabTxt.textSize = 12f
                    tvTabTxt.setTextColor(ContextCompat.getColor(context!!, R.color.gray_333333))
                }
                tab.customView = tabView
            }
        }
        // TabLayout calls onTabUnselected for the old tab before onTabSelected for the new one.
        // onPause therefore logs the end with the old currentTag before onTabSelected replaces it.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                tab.customView = tabView
                val textView = tabView?.findViewById<TextView>(R.id.tv_tab_txt)
                textView?.textSize = 13f
                textView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_0780ED))
                // tab.text is the adapter's page title, so currentTag always equals one of the
                // entries of titles and one branch in onResume and onPause matches.
                currentTag = tab.text.toString()
                onResume()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                tab.customView = customView
                val textView = customView?.findViewById<TextView>(R.id.tv_tab_txt)
                textView?.textSize = 12f
                textView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_333333))
                onPause()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Matches the tab that starts out selected, so the first onResume logs the transformer
        // page.
        currentTag = titles[0]

        return rootView
    }

    override fun getShareBitmap(): Bitmap {
        // The pager's current item indexes fragments. The page there must implement IShareBitmap,
        // and the !! throws if the fragment has no view yet.
        val fragment = fragments?.get(findViewCached<ViewPager>(R.id.viewpager)!!.currentItem)
        return (fragment as IShareBitmap).getShareBitmap()
    }

    override fun onResume() {
        super.onResume()

        // The three checks are exclusive, and each one starts the page and resumes the session for
        // one tab. A currentTag outside titles logs nothing.
        if (currentTag == titles[0]) {
            MobclickAgent.onPageStart("page_trans_load_monitor_appear")
            MobclickAgent.onResume(activity)
            return
        }

        if (currentTag == titles[1]) {
            MobclickAgent.onPageStart("page_loop_safe_flow_monitor_appear")
            MobclickAgent.onResume(activity)
            return
        }

        if (currentTag == titles[2]) {
            MobclickAgent.onPageStart("page_electric_quality_appear")
            MobclickAgent.onResume(activity)
            return
        }


    }

    override fun onPause() {
        super.onPause()

        // Mirrors onResume, ending the page that belongs to currentTag.
        if (currentTag == titles[0]) {
            MobclickAgent.onPageEnd("page_trans_load_monitor_disappear")
            MobclickAgent.onPause(activity)
            return
        }

        if (currentTag == titles[1]) {
            MobclickAgent.onPageEnd("page_loop_safe_flow_monitor_disappear")
            MobclickAgent.onPause(activity)
            return
        }

        if (currentTag == titles[2]) {
            MobclickAgent.onPageEnd("page_electric_quality_disappear")
            MobclickAgent.onPause(activity)
            return
        }

    }

    /**
     * Returns a view from the cache, or looks it up in the current root view and caches it. It
     * returns null when the fragment has no view or the id is missing. The cast to C is unchecked,
     * so a wrong type fails only where the result is used.
     */
    protected fun <C : View> findViewCached(id: Int): C? {
        val cache = viewCache ?: HashMap<Int, View>().also {
            viewCache = it
        }
        val cached = cache[id]
        if (cached != null) {
            return cached as C
        }
        val f = view?.findViewById<View>(id)
        if (f != null) {
            cache[id] = f
            return f as C
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so clearing them makes the next lookup
        // search the new root view.
        viewCache?.clear()
    }
}
