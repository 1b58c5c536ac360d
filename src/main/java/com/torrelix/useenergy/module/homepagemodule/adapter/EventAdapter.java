/*
 * Shows the data's update time and the sum of all monitor values as today's event count. With no
 * data, both fields show the empty placeholder. setData only stores the data, and the row changes
 * at the next bind.
 */
package com.torrelix.useenergy.module.homepagemodule.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.bean.HomeEventInfo;

/**
 * 今日事件：更新时间与今日告警总次数
 */
public class EventAdapter extends HomeBaseAdapter {
    private HomeEventInfo eventInfo;

    public EventAdapter(Context context, LinearLayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setData(HomeEventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_event;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeEventInfo.Data data = eventInfo == null ? null : eventInfo.getData();
        if (data == null) {
            holder.text(R.id.tv_home_event_use_time).setText(R.string.tv_home_page_empty);
            holder.text(R.id.tv_home_event_count).setText(R.string.tv_home_page_empty);
            return;
        }
        int count = 0;
        // A null monitor list counts as zero events.
        if (data.getMonitor() != null) {
            for (HomeEventInfo.Data.MonitorBean monitor : data.getMonitor()) {
                // Each monitor value is a numeric string added to the total, so "2" and "3" give
                // 5. A non-numeric value throws NumberFormatException.
                count += Integer.parseInt(monitor.getValue());
            }
        }
        holder.text(R.id.tv_home_event_use_time).setText(data.getUseTime());
        holder.text(R.id.tv_home_event_count).setText(context.getString(R.string.tv_home_page_event_count, count));
    }
}
