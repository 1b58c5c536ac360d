/*
 * Shows the floating title and disables pull-to-refresh once the app bar has collapsed past half
 * of midTitle's height.
 */
package com.torrelix.useenergy.lib_commom.ui.fragment;

import android.support.design.widget.AppBarLayout;

/**
 * function:  标题栏折叠时显示浮动标题
 */
final class TitleOffsetListener implements AppBarLayout.OnOffsetChangedListener {
  final BaseFragment fragment;

  final String title;

  TitleOffsetListener(BaseFragment baseFragment, String titleText) {
    fragment = baseFragment;
    title = titleText;
  }

  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // The offset is 0 when fully expanded and grows negative while collapsing. With a 100px title
    // the threshold is -50, so an offset of -60 shows the title and -20 clears it.
    if (verticalOffset <= -fragment.midTitle.getHeight() / 2) {
      fragment.middleTitle.setText(title);
      if (fragment.pullRefresher != null) {
        fragment.pullRefresher.setPullDisabled(true);
      }
    } else {
      fragment.middleTitle.setText("");
      if (fragment.pullRefresher != null) {
        fragment.pullRefresher.setPullDisabled(false);
      }
    }
  }
}
