/*
 * Runs onLazyLoad once when the view is ready and the fragment is visible, whichever happens
 * second. onViewReady arms the flag, and firing the load or destroying the view clears it.
 */
package com.torrelix.useenergy.lib_commom.ui.fragment;

import com.torrelix.common.mvp.MvpPresenter;

/**
 * function:  当View可见时可以懒加载数据
 */

public abstract class BaseLazyLoadingMvpFragment<P extends MvpPresenter> extends BaseMvpFragment<P> {
    private boolean lazyLoaded = false;

    @Override
    protected final void onViewReady() {
        super.onViewReady();

        // Example: a hidden page arms the flag here; a later setUserVisibleHint(true) loads and
        // disarms it.
        lazyLoaded = true;

        if (getUserVisibleHint()) {
            lazyLoaded = false;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        lazyLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (lazyLoaded && isVisibleToUser) {
            lazyLoaded = false;

            onLazyLoad();
        }
    }

    /**
     * 懒加载数据
     * 当View可见时调用
     */
    protected abstract void onLazyLoad();
}
