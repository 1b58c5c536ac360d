/*
 * Shows three `GasFragment` pages in a ViewPager that is linked to a TabLayout. All three pages
 * share the `gasType` taken from this fragment's arguments and differ only by index 1, 2 and 3, in
 * the same order as `titles`. Each tab gets a custom text view styled by position, and
 * `GasTabListener` handles later selection changes. `getShareBitmap` delegates to whichever page
 * is currently shown.
 */
package useenergy.fannneng.com.running.view

import android.graphics.Bitmap
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_all_gas.*
import useenergy.fannneng.com.running.R
import useenergy.fannneng.com.running.adapter.GasAllAdapter

/**
 * 气
 */
class GasAllFragment  : BaseFragment(), IShareBitmap {
    val titles = arrayListOf("供应单元", "核算单元", "销售单元")
    override fun getLayoutId(): Int {
        return R.layout.fragment_all_gas
    }

    private lateinit var mFragmentList: ArrayList<Fragment>

    override fun initData() {
        super.initData()
        // Falls back to 1 only when there are no arguments at all; a Bundle without the key gives
        // 0 from `getInt`.
        val gasType = arguments?.getInt("gasType") ?: 1
        mFragmentList = arrayListOf<Fragment>(GasFragment.create(1, gasType), GasFragment.create(2, gasType), GasFragment.create(3, gasType))
        vpPager.adapter = GasAllAdapter(childFragmentManager!!, mFragmentList, titles)
        // With three pages, a limit of 3 keeps every page and its WebView alive while the user
        // switches tabs.
        vpPager.offscreenPageLimit = 3
        tbTab.setupWithViewPager(vpPager)
        // Must run after `setupWithViewPager`, because that call creates the tabs from the
        // adapter. `titles[i]` assumes three tabs.
        for (i in 0 until tbTab.tabCount) {
            val tab = tbTab.getTabAt(i)
            if (tab != null) {
                val tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_text, null, false)
                val tvTabText = tabView.findViewById<TextView>(R.id.tv_tab_txt)
                tvTabText.text = titles[i]
                //设置tab左对齐，使其往右移
                tvTabText.gravity = Gravity.START
                // The first tab gets the selected style, 13sp and blue, because the pager opens on
                // page 0; the others get 12sp and gray.
                if (i == 0) {
                    tvTabText.textSize = 13f
                    tvTabText.setTextColor(ContextCompat.getColor(context!!, R.color.blue_0780ED))
                } else {
                    tvTabText.textSize = 12f
                    tvTabText.setTextColor(ContextCompat.getColor(context!!, R.color.gray_333333))
                }
                tab.customView = tabView
            }
        }
        tbTab.addOnTabSelectedListener(GasTabListener(this))
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun getShareBitmap(): Bitmap {
        // Relies on every page in `mFragmentList` implementing `IShareBitmap`, which holds for
        // `GasFragment`.
        val item = mFragmentList[vpPager.currentItem]
        return (item as IShareBitmap).getShareBitmap()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
