/*
 * Passes the account line response to the presenter's view as an AccountUnitBean through
 * onAccountUpdated, and passes failures to the view's onError.
 */
package com.torrelix.useenergy.analysis.presenter

import android.content.Context
import com.torrelix.common.net.ApiResult
import com.torrelix.common.net.ApiSubscriber
import com.torrelix.useenergy.analysis.net.entity.AccountUnitBean
import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity

class AccountLineObserver(val presenter: AccountAnalysisPresenter, val activity: BaseActivity, context: Context) : ApiSubscriber(context, true) {
    override fun onNext(t: ApiResult) {
        // Any other ApiResult subtype makes this cast throw ClassCastException instead of reaching
        // the view.
        t as AccountUnitBean?
        AccountAnalysisPresenter.viewOf(presenter).onAccountUpdated(t)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        AccountAnalysisPresenter.viewOf(presenter).onError(e)
    }
}
