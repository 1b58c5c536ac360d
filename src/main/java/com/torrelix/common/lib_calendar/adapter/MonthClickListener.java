/*
 * Click handler for one MonthAdapter row. It keeps the position captured at bind time and, on a
 * tap, passes it to the adapter's listener. That listener is read at tap time, so it must be set
 * before the tap.
 */
package com.torrelix.common.lib_calendar.adapter;

import android.view.View;

import com.torrelix.common.lib_calendar.bean.CommonBaseBean;

final class MonthClickListener implements View.OnClickListener {
    final MonthAdapter adapter;

    final int position;

    final CommonBaseBean item;

    MonthClickListener(MonthAdapter adapter, int position, CommonBaseBean item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onMonthSelected(this.position);
    }
}
