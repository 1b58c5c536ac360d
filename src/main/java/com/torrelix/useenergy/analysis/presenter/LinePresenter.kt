package com.torrelix.useenergy.analysis.presenter

import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.analysis.net.api.AnalysisRepository
import com.torrelix.useenergy.analysis.ui.contract.LineView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.lib_commom.util.applySchedulers
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class LinePresenter : MvpPresenter<LineView>() {

    fun loadLine(fragment: BaseFragment, start: String, end: String, accountId: String, type: String) {
        // A detached fragment has a null activity, and the cast to RxAppCompatActivity then
        // throws. The observer accepts Context? since fragment.context may be null.
        AnalysisRepository.getInstance().getLineAnalysis(start, end, accountId, type)
                .applySchedulers(fragment.activity as RxAppCompatActivity)
                .subscribe(LineObserver(this, fragment, fragment.context))
    }

    companion object {
        // Gives the observer access to the protected view of the presenter
        @JvmStatic
        fun viewOf(presenter: LinePresenter) = presenter.view
    }
}
