package com.torrelix.useenergy.common.basemvp.view.contract;

import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;

/**
 * description：无回调方法的 View
 */
public interface IBaseView extends BaseMvpView {
}
