/*
 * Connects ClearCacheActivity's two bound fields to views in its layout and routes clicks on the
 * clear row to onClick; unbind undoes all of it once.
 */
package com.torrelix.useenergy.module.memodule.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrelix.useenergy.R;

public class ClearCacheActivity_ViewBinding<T extends ClearCacheActivity> implements Unbinder {
  protected T target;

  private View clearCacheView;

  @UiThread
  public ClearCacheActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'rl_clear_cache' and method 'onClick'");
    target.rl_clear_cache = Utils.castView(view, R.id.rl_clear_cache, "field 'rl_clear_cache'", RelativeLayout.class);
    // Kept here so unbind can remove the listener even after the target's own field has been
    // nulled.
    clearCacheView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread runs its
    // re-enable post, so a double tap starts only one delete thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_clear_cache = null;
    target.tv_cache_size = null;

    clearCacheView.setOnClickListener(null);
    clearCacheView = null;

    this.target = null;
  }
}
