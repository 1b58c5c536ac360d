package com.torrelix.useenergy.analysis.presenter

import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.analysis.net.api.AnalysisRepository
import com.torrelix.useenergy.analysis.ui.contract.CompanyMonthYearView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.lib_commom.util.applySchedulers
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class CompanyMonthYearPresenter : MvpPresenter<CompanyMonthYearView>() {
    fun loadCompanyMonthYear(fragment: BaseFragment, time: String, accountId: String, type: String) {
        // Casting a null fragment.activity, as happens while the fragment is not attached, throws.
        // The observer takes Context? because fragment.context can be null too.
        AnalysisRepository.getInstance().getCompanyAnalysisMonthYear(time, accountId, type)
                .applySchedulers(fragment.activity as RxAppCompatActivity)
                .subscribe(CompanyMonthYearObserver(this, fragment, fragment.context))
    }

    companion object {
        // Gives the observer access to the protected view of the presenter
        @JvmStatic
        fun viewOf(presenter: CompanyMonthYearPresenter) = presenter.view
    }
}
