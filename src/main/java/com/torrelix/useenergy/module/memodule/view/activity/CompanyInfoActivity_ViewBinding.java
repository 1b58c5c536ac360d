/*
 * Looks up each of CompanyInfoActivity's eight TextView fields in the given root view and assigns
 * it, and unbind clears them again. No click listeners are set, so this binding keeps no view
 * fields of its own.
 */
package com.torrelix.useenergy.module.memodule.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrelix.useenergy.R;

/**
 * The type parameter lets a subclass of CompanyInfoActivity use this binding.
 */
public class CompanyInfoActivity_ViewBinding<T extends CompanyInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public CompanyInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id and checks the view's type in one step, and throws with
    // a message naming the field if either check fails.
    target.tv_company_name = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_company_name'", TextView.class);
    target.tv_company_address = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'tv_company_address'", TextView.class);
    target.tv_register_time = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tv_register_time'", TextView.class);
    target.tv_voltage_level = Utils.findRequiredViewAsType(source, R.id.tv_voltage_level, "field 'tv_voltage_level'", TextView.class);
    target.tv_transformer_count = Utils.findRequiredViewAsType(source, R.id.tv_transformer_count, "field 'tv_transformer_count'", TextView.class);
    // The field and the layout id are spelled differently, and the id must match the spelling in
    // the layout resource.
    target.tv_installed_capacity = Utils.findRequiredViewAsType(source, R.id.tv_installed_capactiy, "field 'tv_installed_capacity'", TextView.class);
    target.tv_operating_capacity = Utils.findRequiredViewAsType(source, R.id.tv_operating_capacity, "field 'tv_operating_capacity'", TextView.class);
    target.tv_measurement_device = Utils.findRequiredViewAsType(source, R.id.tv_measurement_device, "field 'tv_measurement_device'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_company_name = null;
    target.tv_company_address = null;
    target.tv_register_time = null;
    target.tv_voltage_level = null;
    target.tv_transformer_count = null;
    target.tv_installed_capacity = null;
    target.tv_operating_capacity = null;
    target.tv_measurement_device = null;

    // Clearing target last makes the guard above reject any later call.
    this.target = null;
  }
}
