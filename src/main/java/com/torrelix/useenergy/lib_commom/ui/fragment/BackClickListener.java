/*
 * Click listener for the title bar's left button that closes the host activity through
 * BaseFragment.finishActivity.
 */
package com.torrelix.useenergy.lib_commom.ui.fragment;

import android.view.View;

/**
 * function:  标题栏左键：关闭宿主Activity
 */
final class BackClickListener implements View.OnClickListener {
  final BaseFragment fragment;

  BackClickListener(BaseFragment baseFragment) {
    fragment = baseFragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.finishActivity();
  }
}
