package com.torrelix.useenergy.analysis.ui.activity;

import android.content.Intent;
import android.view.View;

import com.torrelix.common.lib_calendar.view.CalendarBottomsheetActivity;

final class OpenCalendarListener implements View.OnClickListener {

  final EnergyCostActivity activity;

  OpenCalendarListener(EnergyCostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Only the range type and the start date are sent; dateEnd is not. Today is never preselected.
    // The pick comes back on the tag that EnergyCostActivity.refreshCost subscribes to.
    Intent intent = new Intent(activity, CalendarBottomsheetActivity.class);
    intent.putExtra("type", activity.type);
    intent.putExtra("day", activity.dateStart);
    intent.putExtra("is_today_selected", false);
    intent.putExtra("event_tag", "refreshAnalysis");
    activity.startActivity(intent);
  }
}
