package com.torrelix.useenergy.analysis.ui.contract

import com.torrelix.common.mvp.MvpView
import com.torrelix.useenergy.analysis.net.entity.WorkShopAnalysisBean

/**
 * View callbacks for a workshop analysis result, possibly null, or for an error.
 */
interface WorkShopView : MvpView {

    fun onDataLoaded(data: WorkShopAnalysisBean?)

    fun onError(e: Throwable)
}
