package com.torrelix.useenergy.analysis.ui.contract

import com.torrelix.common.mvp.MvpView
import com.torrelix.useenergy.analysis.net.entity.LineAnalysisBean

/**
 * View callbacks for a line analysis result, possibly null, or an error.
 */
interface LineView : MvpView {

    fun onDataLoaded(data: LineAnalysisBean?)

    fun onError(e: Throwable)
}
