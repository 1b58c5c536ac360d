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
        // Both references are dropped, so a presenter that outlives its screen does not keep it.
        // Repeated calls, or a call before attachView, do nothing more.
        view = null;
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
