/*
 * Pager adapter that turns each account entry into one analysis page. It picks the fragment from
 * the entry's accountType, and for company entries it also uses the week or year analysis type.
 * Each page gets its entry as the "AnalyzeModel" argument. The page count is the list size.
 */
package com.torrelix.useenergy.analysis.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.torrelix.useenergy.analysis.net.entity.AccountUnitBean
import com.torrelix.useenergy.analysis.ui.activity.AnalyzeActivity
import com.torrelix.useenergy.analysis.ui.fragment.AnalyzePlantFragment
import com.torrelix.useenergy.analysis.ui.fragment.AnalyzeProductionFragment
import com.torrelix.useenergy.analysis.ui.fragment.CompanyAnalyzeWeekFragment
import com.torrelix.useenergy.analysis.ui.fragment.CompanyAnalyzeYearFragment
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import java.io.Serializable

/**
 AnalyzeActivity 里面显示企业、车间、生产线的适配器
 */
class AnalyzeVPAdapter(private val fm: FragmentManager, private val activity: AnalyzeActivity, private val list: ArrayList<AccountUnitBean.DataBean>, private val type: AnalyzeType) : FragmentStatePagerAdapter(fm) {

    /**
     * Precondition: accountType must be "00", "02" or "03". Any other value leaves fragment null,
     * and the !! below throws. As a state pager adapter, this may run again for a position whose
     * page was destroyed, and each call builds a new fragment.
     */
    override fun getItem(position: Int): Fragment {
        var fragment: BaseFragment? = null
        val accountType = list[position].accountType
        when (accountType) {
            // 企业
            "00" -> {
                when (type) {
                    AnalyzeType.ANALYE_YEAR -> fragment = CompanyAnalyzeYearFragment()
                    AnalyzeType.ANALYE_WEEK -> fragment = CompanyAnalyzeWeekFragment()
                }
            }
            // 车间
            "02" -> {
                // Only the workshop page gets a reference back to the hosting activity.
                fragment = AnalyzePlantFragment()
                fragment.mAnalyzeActivity = activity
            }
            // 生产线
            "03" -> fragment = AnalyzeProductionFragment()
        }
        val bundle = Bundle()
        // The entry must be Serializable, or this cast throws.
        bundle.putSerializable("AnalyzeModel", list[position] as Serializable)
        fragment!!.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return list.size
    }

    companion object
}
