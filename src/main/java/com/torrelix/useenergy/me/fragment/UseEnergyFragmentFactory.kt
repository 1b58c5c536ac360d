/*
 * Creates the two pages at positions 0 (analysis) and 1 (tips), each with an empty Bundle, and
 * caches each in the inherited fragSparseArray so repeated calls return the same instance.
 */
package com.torrelix.useenergy.me.fragment

import android.os.Bundle
import android.support.v4.app.Fragment

import com.torrelix.useenergy.lib_commom.ui.cutomview.BaseFragmentFactory
import com.torrelix.useenergy.me.ui.fragment.UseEnergyAnalysisFragment
import com.torrelix.useenergy.me.ui.fragment.UseEnergyTipsFragment

class UseEnergyFragmentFactory : BaseFragmentFactory() {
    override fun createFragment(position: Int): Fragment {

        // Reuse the fragment already created for this position
        val frag:Fragment? = fragSparseArray.get(position)

        if (frag !=null){
            return frag
        }

        val fragment:Fragment? =when(position) {
            0 ->  UseEnergyAnalysisFragment.newInstance(Bundle())
            1 ->  UseEnergyTipsFragment.newInstance(Bundle())
            else -> {
                null
            }
        }
        fragSparseArray.put(position,fragment)

        return fragment!!

    }

    /**
     * Page count; positions 0 and 1 are the only ones createFragment maps to a fragment.
     */
    override fun getFragmentSize(): Int {
        return 2
    }
}
