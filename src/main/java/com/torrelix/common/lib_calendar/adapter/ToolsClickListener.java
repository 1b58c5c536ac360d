package com.torrelix.common.lib_calendar.adapter;

import android.view.View;

/**
 * Holds the adapter and the row position captured at bind time. A tap on a year title does
 * nothing.
 */
final class ToolsClickListener implements View.OnClickListener {
    final ToolsAdapter adapter;

    final int position;

    ToolsClickListener(ToolsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
    }
}
