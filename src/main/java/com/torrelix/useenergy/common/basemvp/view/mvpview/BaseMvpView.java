package com.torrelix.useenergy.common.basemvp.view.mvpview;

import com.torrelix.common.mvp.MvpView;

/**
 * description：老版本 View 接口
 */
public interface BaseMvpView extends MvpView {
}
