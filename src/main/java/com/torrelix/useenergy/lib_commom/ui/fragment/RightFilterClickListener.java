/*
 * Click listener for the title bar's right filter image that forwards to the fragment's
 * onRightFilterClick hook.
 */
package com.torrelix.useenergy.lib_commom.ui.fragment;

import android.view.View;

/**
 * function:  标题栏右侧筛选点击事件
 */
final class RightFilterClickListener implements View.OnClickListener {
  final BaseFragment fragment;

  RightFilterClickListener(BaseFragment baseFragment) {
    fragment = baseFragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.onRightFilterClick();
  }
}
