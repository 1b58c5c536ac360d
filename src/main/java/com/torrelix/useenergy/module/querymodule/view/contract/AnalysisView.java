/*
 * Contract for a view that displays one AlertBack result of the alarm curve.
 */
package com.torrelix.useenergy.module.querymodule.view.contract;

import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;
import com.torrelix.useenergy.common.bean.AlertBack;

/**
 * description：报警曲线
 */
public interface AnalysisView extends BaseMvpView {

    void showAlerts(AlertBack alertBack);
}
