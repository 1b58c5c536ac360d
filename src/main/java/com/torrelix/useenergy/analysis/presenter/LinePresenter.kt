package com.torrelix.useenergy.analysis.presenter

import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.analysis.net.api.AnalysisRepository
import com.torrelix.useenergy.analysis.ui.contract.LineView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.lib_commom.util.applySchedulers

class LinePresenter : MvpPresenter<LineView>() {

    fun loadLine(fragment: BaseFragment, start: String, end: String, accountId: String, type: String) {
        // Bound to the fragment: a page the pager has destroyed gets no answer. fragment.context may
        // be null, so the observer accepts Context?.
        AnalysisRepository.getInstance().getLineAnalysis(start, end, accountId, type)
                .applySchedulers(fragment)
                .subscribe(LineObserver(this, fragment, fragment.context))
    }

    companion object {
        // Gives the observer access to the protected view of the presenter
        @JvmStatic
        fun viewOf(presenter: LinePresenter) = presenter.view
    }
}
