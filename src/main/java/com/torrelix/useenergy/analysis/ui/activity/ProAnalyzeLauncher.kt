/*
 * On click, opens ProAnalyzeActivity, passing the item at currentIndex, the whole list, the page
 * index, the date range and the type in a Bundle stored under "FragmentData".
 */
package com.torrelix.useenergy.analysis.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import java.io.Serializable

internal class ProAnalyzeLauncher(
        private val activity: AnalyzeActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        //进入二级页面并传子系统数据
        val data = Bundle()
        data.putSerializable("proData", activity.dataList?.get(activity.currentIndex))
        // This cast throws if dataList is null, and the list's runtime class must implement
        // Serializable.
        data.putSerializable("AccountUnitBean", activity.dataList as Serializable)
        // These keys must match the ones ProAnalyzeActivity reads back in initPresenter.
        data.putInt("pageIndex", activity.currentIndex)
        data.putString("start", activity.startDate)
        data.putString("end", activity.endDate)
        data.putString("type", activity.type)
        val intent = Intent(activity, ProAnalyzeActivity::class.java)
        intent.putExtra("FragmentData", data)
        // The chosen page comes back as page + 1 in the result code, which
        // CompanyAnalyzeActivity.onActivityResult reads without checking request code 1.
        activity.startActivityForResult(intent, 1)
    }
}
