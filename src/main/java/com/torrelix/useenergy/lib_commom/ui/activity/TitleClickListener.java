/*
 * Click listener that BaseActivity sets on both title text views; it stores the owning activity.
 */
package com.torrelix.useenergy.lib_commom.ui.activity;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {
  final BaseActivity activity;

  TitleClickListener(BaseActivity baseActivity) {
    super();
    activity = baseActivity;
  }

  @Override
  public final void onClick(View view) {

  }
}
