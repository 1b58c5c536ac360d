/*
 * Callbacks the presenter uses to report account lists to the analysis screen: first load, later
 * update, or error.
 */
package com.torrelix.useenergy.analysis.ui.contract

import com.torrelix.common.mvp.MvpView
import com.torrelix.useenergy.analysis.net.entity.AccountUnitBean

interface AccountAnalyzeView : MvpView {

    fun onError(e: Throwable)

    fun onAccountLoaded(bean: AccountUnitBean?)

    fun onAccountUpdated(bean: AccountUnitBean?)
}
