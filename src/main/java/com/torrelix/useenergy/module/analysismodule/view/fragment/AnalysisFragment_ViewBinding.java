/*
 * Binds AnalysisFragment's annotated fields to views in the inflated layout and routes clicks on
 * seven views to its OnClick method through ButterKnife. The constructor looks up each view by id
 * and casts it to the field's type. For clickable views, it installs a debouncing listener and
 * keeps the view in a private field. unbind reverses this: it nulls the target's fields, removes
 * those listeners and drops the target. It can run only once.
 */
package com.torrelix.useenergy.module.analysismodule.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrelix.useenergy.R;

public class AnalysisFragment_ViewBinding<T extends AnalysisFragment> implements Unbinder {
  protected T target;

  /**
   * Every view given a click listener is kept here so that unbind can detach it; some of them,
   * such as rl_select_time, have no field on the target.
   */
  private View viewLlMoreTarget;

  private View viewRlLoop;

  private View viewRlSelectTime;

  private View viewRlMoreTarget;

  private View viewTvReset;

  private View viewTvConfirm;

  private View viewRlSwitchLoop;

  /**
   * findRequiredView throws when the layout lacks an id; the description string names the field or
   * method for that error.
   */
  @UiThread
  public AnalysisFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ll_more_target and rl_loop are both fields and click sources, so one lookup fills the field
    // and also receives the listener.
    view = Utils.findRequiredView(source, R.id.ll_more_target, "field 'll_more_target' and method 'OnClick'");
    target.ll_more_target = Utils.castView(view, R.id.ll_more_target, "field 'll_more_target'", LinearLayout.class);
    viewLlMoreTarget = view;
    // The debouncing listener drops rapid repeat clicks, and doClick passes the view on so that
    // OnClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ll_target_chart = Utils.findRequiredViewAsType(source, R.id.ll_target_chart, "field 'll_target_chart'", LinearLayout.class);
    target.tv_chart_time = Utils.findRequiredViewAsType(source, R.id.tv_chart_time, "field 'tv_chart_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_loop, "field 'rl_loop' and method 'OnClick'");
    target.rl_loop = Utils.castView(view, R.id.rl_loop, "field 'rl_loop'", RelativeLayout.class);
    viewRlLoop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ll_loop = Utils.findRequiredViewAsType(source, R.id.ll_loop, "field 'll_loop'", LinearLayout.class);
    target.gv_more_target = Utils.findRequiredViewAsType(source, R.id.gv_more_target, "field 'gv_more_target'", GridView.class);
    target.ivSelectTime = Utils.findRequiredViewAsType(source, R.id.iv_select_time, "field 'ivSelectTime'", ImageView.class);
    target.ivSwitchLoop = Utils.findRequiredViewAsType(source, R.id.iv_switch_loop, "field 'ivSwitchLoop'", ImageView.class);
    target.ivMoreTarget = Utils.findRequiredViewAsType(source, R.id.iv_more_target, "field 'ivMoreTarget'", ImageView.class);
    // viewEmpty is declared as a plain View, so no cast is needed.
    target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
    // Click-only views are looked up for their listener but are not stored on the target.
    view = Utils.findRequiredView(source, R.id.rl_select_time, "method 'OnClick'");
    viewRlSelectTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_more_target, "method 'OnClick'");
    viewRlMoreTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'OnClick'");
    viewTvReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'OnClick'");
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_switch_loop, "method 'OnClick'");
    viewRlSwitchLoop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind throws here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_more_target = null;
    target.ll_target_chart = null;
    target.tv_chart_time = null;
    target.rl_loop = null;
    target.ll_loop = null;
    target.gv_more_target = null;
    target.ivSelectTime = null;
    target.ivSwitchLoop = null;
    target.ivMoreTarget = null;
    target.viewEmpty = null;

    // Detaching the listeners stops these views from calling OnClick on a fragment whose bindings
    // are gone.
    viewLlMoreTarget.setOnClickListener(null);
    viewLlMoreTarget = null;
    viewRlLoop.setOnClickListener(null);
    viewRlLoop = null;
    viewRlSelectTime.setOnClickListener(null);
    viewRlSelectTime = null;
    viewRlMoreTarget.setOnClickListener(null);
    viewRlMoreTarget = null;
    viewTvReset.setOnClickListener(null);
    viewTvReset = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewRlSwitchLoop.setOnClickListener(null);
    viewRlSwitchLoop = null;

    this.target = null;
  }
}
