/*
 * Click listener that BaseActivity sets on the title bar's filter image; it stores the owning
 * activity.
 */
package com.torrelix.useenergy.lib_commom.ui.activity;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {
  final BaseActivity activity;

  FilterClickListener(BaseActivity baseActivity) {
    super();
    activity = baseActivity;
  }

  @Override
  public final void onClick(View view) {

  }
}
