/*
 * Creates the presenter in initAfterCreate, which runs after initViews and initData, and attaches
 * it again on each resume. The presenter is detached after super.onDestroy.
 */
package com.torrelix.useenergy.common.basemvp.view.activity;

import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;

/**
 * description：Activity of Mvp architecture
 */

public abstract class BaseMvpActivity<P extends BasePresenter,V extends BaseMvpView> extends BaseActivity {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    protected void initAfterCreate() {
        super.initAfterCreate();
        presenter = createPresenter();
        // The cast requires the concrete activity to implement BaseMvpView, otherwise a
        // ClassCastException is thrown here.
        presenter.attachView((BaseMvpView) this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.attachView((BaseMvpView) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
