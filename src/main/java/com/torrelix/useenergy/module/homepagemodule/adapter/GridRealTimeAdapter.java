/*
 * Binds two grid cells from the same real-time data and tells them apart by position. Position 0
 * is today, showing the average power and a note with the time of maximum load. Any other position
 * shows the month average with no note.
 */
package com.torrelix.useenergy.module.homepagemodule.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.bean.HomeRealTimeInfo;

/**
 * 两格平均功率：今日（及今日最大负荷时刻）、本月
 */
public class GridRealTimeAdapter extends HomeBaseAdapter {
    private HomeRealTimeInfo realTimeInfo;

    public GridRealTimeAdapter(Context context, GridLayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setData(HomeRealTimeInfo realTimeInfo) {
        this.realTimeInfo = realTimeInfo;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_realtime_grid;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeRealTimeInfo data = realTimeInfo == null ? null : realTimeInfo.getData();
        // The cell title is set before the null check, so both cells keep their titles even when
        // there is no data.
        holder.text(R.id.tv_home_grid_name).setText(position == 0
                ? R.string.tv_home_page_average_today : R.string.tv_home_page_average_month);
        if (data == null) {
            holder.text(R.id.tv_home_grid_value).setText(R.string.tv_home_page_empty);
            // Clears a note that a recycled cell may still be showing.
            holder.text(R.id.tv_home_grid_note).setText("");
            return;
        }
        holder.text(R.id.tv_home_grid_value).setText(context.getString(R.string.tv_home_page_kw,
                position == 0 ? data.getAveragePower() : data.getMonthAverage()));
        holder.text(R.id.tv_home_grid_note).setText(position == 0
                ? context.getString(R.string.tv_home_page_max_time, data.getMaxTime()) : "");
    }
}
