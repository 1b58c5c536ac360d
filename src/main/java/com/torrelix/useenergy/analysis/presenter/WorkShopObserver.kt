/*
 * Unwraps the workshop analysis response and hands its data to the view's onDataLoaded, forwarding
 * errors to the view after the base subscriber's own handling.
 */
package com.torrelix.useenergy.analysis.presenter

import android.content.Context
import com.torrelix.common.net.ApiResult
import com.torrelix.common.net.ApiSubscriber
import com.torrelix.useenergy.analysis.net.entity.WorkShopAnalysisBean
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment

class WorkShopObserver(val presenter: WorkShopPresenter, val fragment: BaseFragment, context: Context?) : ApiSubscriber(context, false) {
    override fun onNext(t: ApiResult) {
        // Other ApiResult subtypes fail this cast with ClassCastException.
        t as WorkShopAnalysisBean?
        WorkShopPresenter.viewOf(presenter).onDataLoaded(t?.getData())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        WorkShopPresenter.viewOf(presenter).onError(e)
    }

}
