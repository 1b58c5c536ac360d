package com.torrelix.useenergy.analysis.presenter

import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.analysis.net.api.AnalysisRepository
import com.torrelix.useenergy.analysis.ui.contract.CompanyDayWeekView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.lib_commom.util.applySchedulers
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class CompanyDayWeekPresenter : MvpPresenter<CompanyDayWeekView>() {
    fun loadCompanyDayWeek(fragment: BaseFragment, start: String, end: String, accountId: String, type: String) {
        // fragment.activity is null while the fragment is not attached, and casting null to the
        // non-null RxAppCompatActivity throws. fragment.context may also be null, so the observer
        // accepts Context?.
        AnalysisRepository.getInstance().getCompanyAnalysisDayWeekCustom(start, end, accountId, type)
                .applySchedulers(fragment.activity as RxAppCompatActivity)
                .subscribe(CompanyDayWeekObserver(this, fragment, fragment.context))
    }

    companion object {
        // Gives the observer access to the protected view of the presenter
        @JvmStatic
        fun viewOf(presenter: CompanyDayWeekPresenter) = presenter.view
    }
}
