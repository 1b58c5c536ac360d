/*
 * Bridges a tap on an entry into ToolsAdapter. It pairs the group position captured at bind time
 * with the tapped entry's position. For example, group 2 and entry 5 give onItemClick(2, 5).
 */
package com.torrelix.common.lib_calendar.adapter;

final class MonthSelectForwarder implements MonthAdapter.OnMonthSelectListener {
    final ToolsAdapter adapter;

    final int position;

    MonthSelectForwarder(ToolsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onMonthSelected(int monthPosition) {
        adapter.listener.onItemClick(this.position, monthPosition);
    }
}
