/*
 * Contract the cost screen implements: showCost receives loaded cost data, and showEmpty handles
 * an empty result.
 */
package com.torrelix.useenergy.analysis.ui.contract;

import com.torrelix.common.mvp.MvpView;
import com.torrelix.useenergy.analysis.net.entity.CostEntity;

/**
 * @function: 用能费用 - View
 */
public interface CostView extends MvpView {

    void showCost(CostEntity costEntity);

    void showEmpty();
}
