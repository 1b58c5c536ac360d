/*
 * Maps each pager position to the fragment and the title at the same index in the lists given at
 * construction.
 */
package useenergy.fannneng.com.running.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class RunningFragmentPagerAdapter(
    fm: FragmentManager,
    data: List<Fragment>,
    title: List<String>
) : FragmentPagerAdapter(fm) {

    private var titles: List<String> = title

    private var fragments: List<Fragment> = data

    //得到每页的fragment
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    //得到Fragment个数
    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * TabLayout.setupWithViewPager takes its tab labels from here, so titles needs at least
     * getCount() entries.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
