/*
 * Supplies the pager's one fragment and caches it by position in fragSparseArray, so repeated
 * calls get the same instance.
 */
package com.torrelix.useenergy.supandmark.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import com.torrelix.useenergy.lib_commom.ui.cutomview.BaseFragmentFactory
import com.torrelix.useenergy.supandmark.ui.fragment.SupAndMarketFragment

object SupAndMarketFragmentFactory : BaseFragmentFactory() {
    override fun getFragmentSize(): Int {
        return 1
    }

    override fun createFragment(position: Int):Fragment {
        //先从缓存中获取
        var fragment = fragSparseArray.get(position)
        if (fragment != null) {
            return fragment
        }
        when (position) {
            // Only position 0 builds a fragment, with an empty Bundle as arguments. Any other
            // position stores null and then throws NullPointerException at the !!.
            0 -> fragment= SupAndMarketFragment.newInstance().apply{arguments= Bundle() }
        }
        //保存到集合中
        fragSparseArray.put(position, fragment)
        return fragment!!
    }
}
