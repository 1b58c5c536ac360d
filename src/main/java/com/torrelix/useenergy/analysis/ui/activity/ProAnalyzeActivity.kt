package com.torrelix.useenergy.analysis.ui.activity

import android.view.ViewGroup
import com.torrelix.useenergy.analysis.net.entity.AccountUnitBean

class ProAnalyzeActivity : AnalyzeActivity() {

    override fun initPresenter() {
        super.initPresenter()
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val extra = intent.getBundleExtra("FragmentData")
        // Keys match those packed by ProAnalyzeLauncher; a missing bundle or entry makes these
        // casts throw.
        val data = extra?.getSerializable("proData") as AccountUnitBean.DataBean
        dataList = extra?.getSerializable("AccountUnitBean") as List<AccountUnitBean.DataBean>
        currentIndex = extra?.getInt("pageIndex")!!
        startDate = extra?.getString("start")
        endDate = extra?.getString("end")
        type = extra?.getString("type")
        presenter.loadAccountLine(this, data.accountId)
    }

    override fun onPageChanged(position: Int) {
        // The position + 1 goes back as the result code, which CompanyAnalyzeActivity.onActivityResult
        // reads (page 0 must not come back as RESULT_CANCELED; -1, keep the page, becomes 0).
        setResult(position + 1)
        finish()
    }
}
