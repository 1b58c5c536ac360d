/*
 * Click listener for the title bar's right image that forwards to the fragment's onRightImageClick
 * hook.
 */
package com.torrelix.useenergy.lib_commom.ui.fragment;

import android.view.View;

/**
 * function:  标题栏右键点击事件
 */
final class RightImageClickListener implements View.OnClickListener {
  final BaseFragment fragment;

  RightImageClickListener(BaseFragment baseFragment) {
    fragment = baseFragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.onRightImageClick();
  }
}
