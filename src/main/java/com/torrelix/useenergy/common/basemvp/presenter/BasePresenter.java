package com.torrelix.useenergy.common.basemvp.presenter;

import com.torrelix.common.mvp.MvpPresenter;
import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;

/**
 * description：老版本 Presenter 基类，attachView / detachView 保存回调的 view
 */
public class BasePresenter<V extends BaseMvpView> extends MvpPresenter<V> {
}
