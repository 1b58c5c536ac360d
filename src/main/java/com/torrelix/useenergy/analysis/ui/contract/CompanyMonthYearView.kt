package com.torrelix.useenergy.analysis.ui.contract

import com.torrelix.common.mvp.MvpView
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisMonthYearBean

/**
 * View callbacks for a company month/year analysis result, possibly null, or a failure.
 */
interface CompanyMonthYearView : MvpView {

    fun onDataLoaded(data: CompanyAnalysisMonthYearBean?)

    fun onError(e: Throwable)
}
