/*
 * Singleton that maps a pager position to one of four period fragments: today, yesterday, month
 * and custom. Only the custom page receives the caller's bundle; the other three each get a new
 * empty Bundle. getMaxFragmentCount must match the positions handled below.
 */
package com.torrelix.useenergy.gassa.ui.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import com.torrelix.useenergy.gassa.ui.fragment.GasSACustomFragment
import com.torrelix.useenergy.gassa.ui.fragment.GasSAMonthFragment
import com.torrelix.useenergy.gassa.ui.fragment.GasSATodayFragment
import com.torrelix.useenergy.gassa.ui.fragment.GasSAYesterdayFragment

/**
 * describe ：Fragment创建工厂
 */
object GasSAFragmentFactory : FragmentCache() {

    fun getMaxFragmentCount(): Int = 4

    fun createFragment(position: Int, bundle: Bundle?): Fragment {
        val fragment =
                when (position) {
                    //日
                    0 -> GasSATodayFragment.newInstance(Bundle())

                    //昨天
                    1 -> GasSAYesterdayFragment.newInstance(Bundle())
                    //月
                    2 -> GasSAMonthFragment.newInstance(Bundle())
                    //自定义
                    3 -> GasSACustomFragment.newInstance(bundle)
                    else -> null
                }

        // Any position outside 0..3 yields null, so this assertion throws NullPointerException.
        return fragment!!
    }

}
