/*
 * Binds rv_cost into EnergyCostActivity.recyclerView at construction and clears it on unbind.
 * findRequiredViewAsType fails if the view is missing or is of another type.
 */
package com.torrelix.useenergy.analysis.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrelix.useenergy.analysis.R;

public class EnergyCostActivity_ViewBinding implements Unbinder {
  private EnergyCostActivity target;

  @UiThread
  public EnergyCostActivity_ViewBinding(EnergyCostActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cost, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnergyCostActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
