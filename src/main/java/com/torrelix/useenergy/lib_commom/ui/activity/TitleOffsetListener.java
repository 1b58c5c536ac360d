/*
 * Reacts to app-bar scrolling by copying the title into the collapsed title view and toggling
 * pull-to-refresh.
 */
package com.torrelix.useenergy.lib_commom.ui.activity;

import android.support.design.widget.AppBarLayout;

final class TitleOffsetListener implements AppBarLayout.OnOffsetChangedListener {
  final BaseActivity activity;

  final String text;

  TitleOffsetListener(BaseActivity baseActivity, String title) {
    super();
    activity = baseActivity;
    text = title;
  }

  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // The minus sign applies before the division, and Java truncates toward zero. A midTitle 60 or
    // 61 pixels high gives -30, so an offset of -30 or lower shows the title and -29 clears it.
    if (verticalOffset <= -activity.midTitle.getHeight() / 2) {
      activity.middleTitle.setText(text);
      if (activity.pullRefresher != null) {
        activity.pullRefresher.setPullDisabled(true);
      }
    } else {
      activity.middleTitle.setText("");
      if (activity.pullRefresher != null) {
        activity.pullRefresher.setPullDisabled(false);
      }
    }
  }
}
