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
        start = extra?.getString("start")
        end = extra?.getString("end")
        type = extra?.getString("type")
        presenter.loadAccountLine(this, data.accountId)
    }

    override fun onPageChanged(position: Int) {
        // The position goes back as the result code, which CompanyAnalyzeActivity.onActivityResult
        // reads.
        setResult(position)
        finish()
    }
}
