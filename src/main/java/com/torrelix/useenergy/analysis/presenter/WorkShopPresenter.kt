package com.torrelix.useenergy.analysis.presenter

import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.analysis.net.api.AnalysisRepository
import com.torrelix.useenergy.analysis.ui.contract.WorkShopView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.lib_commom.util.applySchedulers
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class WorkShopPresenter : MvpPresenter<WorkShopView>() {

    fun loadWorkShop(fragment: BaseFragment, start: String, end: String, accountId: String, type: String) {
        // While the fragment is not attached, fragment.activity is null and this cast throws.
        // fragment.context can also be null, hence the observer's Context? parameter.
        AnalysisRepository.getInstance().getWorkShopAnalysis(start, end, accountId, type)
                .applySchedulers(fragment.activity as RxAppCompatActivity)
                .subscribe(WorkShopObserver(this, fragment, fragment.context))
    }

    companion object {
        // Gives the observer access to the protected view of the presenter
        @JvmStatic
        fun viewOf(presenter: WorkShopPresenter) = presenter.view
    }
}
