/*
 * Unwraps the company day and week response and passes its data to the view's onDataLoaded; errors
 * go through the base subscriber, then to the view.
 */
package com.torrelix.useenergy.analysis.presenter

import android.content.Context
import com.torrelix.common.net.ApiResult
import com.torrelix.common.net.ApiSubscriber
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisDayWeekCustomBean
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment

/**
 * The context may be null because the presenter passes fragment.context.
 */
class CompanyDayWeekObserver(val presenter: CompanyDayWeekPresenter, val fragment: BaseFragment, context: Context?) : ApiSubscriber(context, false) {
    override fun onNext(t: ApiResult) {
        t as CompanyAnalysisDayWeekCustomBean?
        CompanyDayWeekPresenter.viewOf(presenter).onDataLoaded(t?.getData())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        CompanyDayWeekPresenter.viewOf(presenter).onError(e)
    }
}
