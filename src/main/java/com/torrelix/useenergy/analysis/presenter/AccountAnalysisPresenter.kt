/*
 * Fetches account usage and account line data from the shared analysis repository and hands each
 * result to the attached view. Each load method runs its request through applySchedulers bound to
 * the activity, then subscribes an observer that reaches the view through viewOf.
 */
package com.torrelix.useenergy.analysis.presenter

import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.analysis.net.api.AnalysisRepository
import com.torrelix.useenergy.analysis.ui.contract.AccountAnalyzeView
import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity
import com.torrelix.useenergy.lib_commom.util.applySchedulers
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class AccountAnalysisPresenter : MvpPresenter<AccountAnalyzeView>() {

    fun loadAccountUsage(activity: BaseActivity, custId: String, start: String, end: String, type: String) {
        // The cast throws unless the activity is also an RxAppCompatActivity; the same object
        // serves the observer as both activity and context.
        AnalysisRepository.getInstance().getAccountUnit(custId, start, end, type)
                .applySchedulers(activity as RxAppCompatActivity)
                .subscribe(AccountUsageObserver(this, activity, activity))
    }

    fun loadAccountLine(activity: BaseActivity, accountId: String) {
        AnalysisRepository.getInstance().getAccountUnitLine(accountId)
                .applySchedulers(activity as RxAppCompatActivity)
                .subscribe(AccountLineObserver(this, activity, activity))
    }

    companion object {
        // Gives the observers access to the protected view of the presenter
        @JvmStatic
        fun viewOf(presenter: AccountAnalysisPresenter) = presenter.view
    }
}
