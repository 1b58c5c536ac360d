/*
 * Attaches MeFragment's seven bound fields to views under the given root and routes clicks on four
 * of them to the fragment's single onClick, which switches on the view id. Each clickable view is
 * also kept in a field here. That lets unbind detach its listener after the fragment's own
 * references are nulled. unbind may run only once.
 */
package com.torrelix.useenergy.module.memodule.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrelix.useenergy.R;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * These references are separate from the target's fields, so the listeners can be removed even
   * after those fields are cleared.
   */
  private View companyInfoView;

  private View contactUsView;

  private View settingView;

  private View quitLoginView;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The head image and company name need no listener, so they are found and type-checked in one
    // step.
    target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", ImageView.class);
    target.tv_user_company = Utils.findRequiredViewAsType(source, R.id.tv_user_company, "field 'tv_user_company'", TextView.class);
    // findRequiredView throws if the id is missing, then castView checks the type; each error
    // message names the field.
    view = Utils.findRequiredView(source, R.id.rl_company_info, "field 'rl_company_info' and method 'onClick'");
    target.rl_company_info = Utils.castView(view, R.id.rl_company_info, "field 'rl_company_info'", RelativeLayout.class);
    companyInfoView = view;
    // All four listeners forward to the same onClick. ButterKnife's debouncing ignores another
    // click on any bound view until the main thread runs its re-enable post, so a double tap opens
    // only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact_us, "field 'rl_contact_us' and method 'onClick'");
    target.rl_contact_us = Utils.castView(view, R.id.rl_contact_us, "field 'rl_contact_us'", RelativeLayout.class);
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'rl_setting' and method 'onClick'");
    target.rl_setting = Utils.castView(view, R.id.rl_setting, "field 'rl_setting'", RelativeLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quit_login, "field 'btn_quit_login' and method 'onClick'");
    target.btn_quit_login = Utils.castView(view, R.id.btn_quit_login, "field 'btn_quit_login'", Button.class);
    quitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Not clickable, so it is found the same way as the first two fields.
    target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_user_head = null;
    target.tv_user_company = null;
    target.rl_company_info = null;
    target.rl_contact_us = null;
    target.rl_setting = null;
    target.btn_quit_login = null;
    target.phone_num = null;

    // Removing the listeners stops the views from holding anonymous classes that capture the
    // fragment.
    companyInfoView.setOnClickListener(null);
    companyInfoView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    quitLoginView.setOnClickListener(null);
    quitLoginView = null;

    // Clearing target last makes the guard above reject any later call.
    this.target = null;
  }
}
