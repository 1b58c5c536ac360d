/*
 * Closes CalendarBottomsheetActivity with finish() on a click, without passing any result through
 * finishWithResult.
 */
package com.torrelix.common.lib_calendar.view;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final CalendarBottomsheetActivity activity;

    FinishClickListener(CalendarBottomsheetActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
