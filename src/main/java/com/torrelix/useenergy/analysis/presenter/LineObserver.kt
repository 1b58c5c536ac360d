/*
 * Unwraps the line analysis response and hands its data to the view's onDataLoaded, forwarding
 * errors to the view after the base subscriber's own handling.
 */
package com.torrelix.useenergy.analysis.presenter

import android.content.Context
import com.torrelix.common.net.ApiResult
import com.torrelix.common.net.ApiSubscriber
import com.torrelix.useenergy.analysis.net.entity.LineAnalysisBean
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment

/**
 * Built with fragment.context, which may be null.
 */
class LineObserver(val presenter: LinePresenter, val fragment: BaseFragment, context: Context?) : ApiSubscriber(context, false) {
    override fun onNext(t: ApiResult) {
        t as LineAnalysisBean?
        LinePresenter.viewOf(presenter).onDataLoaded(t?.getData())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LinePresenter.viewOf(presenter).onError(e)
    }

}
