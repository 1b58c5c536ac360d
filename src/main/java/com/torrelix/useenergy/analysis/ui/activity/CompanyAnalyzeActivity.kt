/*
 * Loads account usage for the customer id kept under "cusid" and moves its ViewPager to a chosen
 * page, either from a dialog callback or from the result code that ProAnalyzeActivity returns.
 */
package com.torrelix.useenergy.analysis.ui.activity

import android.content.Intent
import android.support.v4.view.ViewPager
import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.analysis.R

class CompanyAnalyzeActivity : AnalyzeActivity() {

    override fun initPresenter() {
        super.initPresenter()
        // The !! asserts throw if startDate, endDate or type is still null after
        // super.initPresenter().
        presenter.loadAccountUsage(this, SpUtils.getString("cusid"), startDate!!, endDate!!, type!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ProAnalyzeActivity reports the selected page + 1 through the result code (0 is RESULT_CANCELED)
        if (resultCode > 0) {
            // For example, result code 4 selects page index 3; currentIndex is updated too,
            // because ProAnalyzeLauncher reads it on the next launch.
            currentIndex = resultCode - 1
            findViewById<ViewPager>(R.id.viewPager).currentItem = currentIndex
        }
    }

    override fun onPageChanged(position: Int) {
        // -1 means keep the current page; unlike onActivityResult, this path leaves currentIndex
        // unchanged.
        if (position != -1) {
            findViewById<ViewPager>(R.id.viewPager).currentItem = position
        }
    }
}
