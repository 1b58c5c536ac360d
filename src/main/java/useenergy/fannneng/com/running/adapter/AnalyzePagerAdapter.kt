/*
 * Serves a fixed list of fragments to a ViewPager. The page position indexes straight into the
 * list, the page count is the list size, and pages have no titles.
 */
package useenergy.fannneng.com.running.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class AnalyzePagerAdapter constructor(fm: FragmentManager, data: List<Fragment>) : FragmentPagerAdapter(fm) {

    private var fragments: List<Fragment> = data

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
