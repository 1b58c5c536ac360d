package com.torrelix.useenergy.analysis.ui.contract

import com.torrelix.common.mvp.MvpView
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisDayWeekCustomBean

/**
 * View callbacks for a company analysis result, which may be null, or for a failure.
 */
interface CompanyDayWeekView : MvpView {

    fun onDataLoaded(data: CompanyAnalysisDayWeekCustomBean?)

    fun onError(e: Throwable)
}
