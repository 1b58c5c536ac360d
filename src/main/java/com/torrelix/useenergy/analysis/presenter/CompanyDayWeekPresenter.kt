package com.torrelix.useenergy.analysis.presenter

import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.analysis.net.api.AnalysisRepository
import com.torrelix.useenergy.analysis.ui.contract.CompanyDayWeekView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.lib_commom.util.applySchedulers

class CompanyDayWeekPresenter : MvpPresenter<CompanyDayWeekView>() {
    fun loadCompanyDayWeek(fragment: BaseFragment, start: String, end: String, accountId: String, type: String) {
        // Bound to the fragment: a page the pager has destroyed gets no answer. fragment.context may
        // be null, so the observer accepts Context?.
        AnalysisRepository.getInstance().getCompanyAnalysisDayWeekCustom(start, end, accountId, type)
                .applySchedulers(fragment)
                .subscribe(CompanyDayWeekObserver(this, fragment, fragment.context))
    }

    companion object {
        // Gives the observer access to the protected view of the presenter
        @JvmStatic
        fun viewOf(presenter: CompanyDayWeekPresenter) = presenter.view
    }
}
