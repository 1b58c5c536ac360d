/*
 * Listener set on both title views. Its onClick body is empty, so tapping a title has no effect.
 */
package com.torrelix.useenergy.lib_commom.ui.fragment;

import android.view.View;

/**
 * function:  标题点击事件
 */
final class TitleClickListener implements View.OnClickListener {
  final BaseFragment fragment;

  TitleClickListener(BaseFragment baseFragment) {
    fragment = baseFragment;
  }

  @Override
  public final void onClick(View view) {
  }
}
