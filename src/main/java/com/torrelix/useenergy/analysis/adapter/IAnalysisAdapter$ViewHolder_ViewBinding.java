/*
 * Binds and releases the three TextView fields of IAnalysisAdapter.ViewHolder. The constructor
 * looks up each view by id in the inflated row, and unbind sets the fields back to null so the
 * holder no longer refers to those views.
 */
package com.torrelix.useenergy.analysis.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrelix.useenergy.analysis.R;

public class IAnalysisAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IAnalysisAdapter.ViewHolder target;

  @UiThread
  public IAnalysisAdapter$ViewHolder_ViewBinding(IAnalysisAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife throws if a required id is missing or has another type; the quoted string names
    // the field in that error.
    target.tvBranch = Utils.findRequiredViewAsType(source, R.id.tv_analysis_work_shop_branch, "field 'tvBranch'", TextView.class);
    target.tvUse = Utils.findRequiredViewAsType(source, R.id.tv_analysis_work_shop_use, "field 'tvUse'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_analysis_work_shop_unit, "field 'tvUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IAnalysisAdapter.ViewHolder target = this.target;
    // target is cleared right after this check, so a second unbind call throws and each binding
    // can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBranch = null;
    target.tvUse = null;
    target.tvUnit = null;
  }
}
