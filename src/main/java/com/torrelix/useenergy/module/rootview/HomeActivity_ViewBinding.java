/*
 * Binds and releases HomeActivity's tab host for ButterKnife: the constructor finds
 * android.R.id.tabhost in the source view as a NoRefreshFragmentTabHost and assigns it to
 * target.mTabHost, and unbind clears that field and the target reference.
 */
package com.torrelix.useenergy.module.rootview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrelix.useenergy.common.customview.widget.NoRefreshFragmentTabHost;

/**
 * Description: HomeActivity ButterKnife
 */
public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {

    protected T target;

    @UiThread
    public HomeActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'",
                NoRefreshFragmentTabHost.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so a second call throws and each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabHost = null;
        this.target = null;
    }

}
