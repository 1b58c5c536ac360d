/*
 * Reattaches the presenter on each resume and detaches it after super.onDestroy. Nothing here
 * assigns the presenter, so a subclass must set it before onResume.
 */
package com.torrelix.useenergy.common.basemvp.view.fragment;

import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;

/**
 * description：Fragment of Mvp architecture
 */

public abstract class BaseMvpFragment<P extends BasePresenter,V extends BaseMvpView> extends BasePagerFragment {
    protected P presenter;

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView((BaseMvpView) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
