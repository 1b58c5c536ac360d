/*
 * Looks up the fragment's RecyclerView and refresh layout by id in the given root and assigns them
 * to its bound fields; findRequiredViewAsType throws if a view is missing or has the wrong type.
 * unbind nulls those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.torrelix.useenergy.module.homepagemodule.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.customview.widget.HomePagePullToRefreshLayout;
import com.torrelix.common.pullrefresh.PullRecyclerView;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
    protected T target;

    @UiThread
    public HomePageFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.itemShowRv = Utils.findRequiredViewAsType(source, R.id.rv_item_show, "field 'itemShowRv'", PullRecyclerView.class);
        target.refreshViewSrl = Utils.findRequiredViewAsType(source, R.id.srl_refresh_view, "field 'refreshViewSrl'", HomePagePullToRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemShowRv = null;
        target.refreshViewSrl = null;

        this.target = null;
    }
}
