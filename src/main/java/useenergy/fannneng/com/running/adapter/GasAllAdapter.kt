/*
 * Feeds a ViewPager from two lists matched by index, fragments and titles. The page count comes
 * from fragments alone, so titles needs at least that many entries for getPageTitle to succeed.
 */
package useenergy.fannneng.com.running.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * description: 所有的气量
 */
class GasAllAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
