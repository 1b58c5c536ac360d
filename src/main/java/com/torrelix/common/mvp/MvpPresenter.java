package com.torrelix.common.mvp;

import java.lang.ref.WeakReference;

/**
 * Description: Mvp框架Presenter基类
 **/
public abstract class MvpPresenter<V extends MvpView> {

    public V view;

    protected WeakReference<V> viewRef;

    /**
     * Stores the view both directly and through viewRef. Each call replaces both.
     */
    public final void attachView(V v) {
        view = v;
        viewRef = new WeakReference<V>(view);
    }

    public final void detachView() {
        // Repeated calls, or a call before attachView, do nothing.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
