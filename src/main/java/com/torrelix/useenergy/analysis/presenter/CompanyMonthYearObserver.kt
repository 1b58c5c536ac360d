/*
 * Unwraps the company month and year response and passes its data to the view's onDataLoaded;
 * errors go through the base subscriber, then to the view.
 */
package com.torrelix.useenergy.analysis.presenter

import android.content.Context
import com.torrelix.common.net.ApiResult
import com.torrelix.common.net.ApiSubscriber
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisMonthYearBean
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment

class CompanyMonthYearObserver(val presenter: CompanyMonthYearPresenter, val fragment: BaseFragment, context: Context?) : ApiSubscriber(context, false) {
    override fun onNext(t: ApiResult) {
        // A response of any other ApiResult type makes this cast throw.
        t as CompanyAnalysisMonthYearBean?
        CompanyMonthYearPresenter.viewOf(presenter).onDataLoaded(t?.getData())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        CompanyMonthYearPresenter.viewOf(presenter).onError(e)
    }

}
