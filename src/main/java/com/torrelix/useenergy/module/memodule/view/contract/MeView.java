/*
 * Receives MePresenter's logout answer or its error message.
 */
package com.torrelix.useenergy.module.memodule.view.contract;

import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;

/**
 * Description: 我的
 */
public interface MeView extends BaseMvpView {
    void showError(String msg);

    <E> void showData(E data);
}
