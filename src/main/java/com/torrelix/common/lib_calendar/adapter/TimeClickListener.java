/*
 * Click handler for one TimeLineAdapter content row; it reports the position captured at bind time
 * to the adapter's listener, as read at tap time.
 */
package com.torrelix.common.lib_calendar.adapter;

import android.view.View;

final class TimeClickListener implements View.OnClickListener {
    final TimeLineAdapter adapter;

    final int position;

    TimeClickListener(TimeLineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onTimeClick(position);
    }
}
