/*
 * Creates the presenter in initData and attaches this fragment as its view. It reattaches on every
 * onResume and detaches in onDestroy.
 */
package com.torrelix.useenergy.lib_commom.ui.fragment;

import com.torrelix.common.mvp.MvpPresenter;
import com.torrelix.common.mvp.MvpView;

/**
 * function:   带mvp支持的Fragment基类
 */

public abstract class BaseMvpFragment<P extends MvpPresenter> extends BaseFragment implements MvpView {
    protected P presenter;

    @Override
    protected void initData() {
        super.initData();

        presenter = createPresenter();

        presenter.attachView(this);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Relies on initData having run in onActivityCreated, which comes before onResume.
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    protected abstract P createPresenter();

}
