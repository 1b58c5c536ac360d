/*
 * Creates the presenter in the initPresenter hook, which runs after initFirst in
 * onActivityCreated, so initFirst still sees a null presenter. The presenter is attached again on
 * each resume and detached after destroy. The cast requires the subclass to implement BaseMvpView.
 */
package com.torrelix.useenergy.common.basemvp.view.fragment;

import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;

/**
 * description：基于Mvpfragment接口
 */

public abstract class IBaseMvpFragment<P extends BasePresenter, V extends BaseMvpView> extends BaseFragment {
    protected P presenter;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = createPresenter();
        presenter.attachView((BaseMvpView) this);
    }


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

    protected abstract P createPresenter();
}
