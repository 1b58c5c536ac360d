/*
 * Binds one row of real-time power: active and reactive power formatted into their unit strings,
 * plus the update time, or the empty placeholder in all three fields when no data has arrived.
 */
package com.torrelix.useenergy.module.homepagemodule.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.bean.HomeRealTimeInfo;

/**
 * 实时功率：有功、无功功率与更新时间
 */
public class RealTimeChartAdapter extends HomeBaseAdapter {
    private HomeRealTimeInfo realTimeInfo;

    public RealTimeChartAdapter(Context context, LinearLayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Only stores the answer; the row changes at its next bind, so the caller has to notify the
     * adapter.
     */
    public void setData(HomeRealTimeInfo realTimeInfo) {
        this.realTimeInfo = realTimeInfo;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_realtime_chart;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null answer and an answer with a null data payload both take the placeholder branch.
        HomeRealTimeInfo data = realTimeInfo == null ? null : realTimeInfo.getData();
        if (data == null) {
            holder.text(R.id.tv_home_realtime_active).setText(R.string.tv_home_page_empty);
            holder.text(R.id.tv_home_realtime_reactive).setText(R.string.tv_home_page_empty);
            holder.text(R.id.tv_home_realtime_update).setText(R.string.tv_home_page_empty);
            return;
        }
        // The value fills the format argument of the kW string resource; the kvar line below works
        // the same way.
        holder.text(R.id.tv_home_realtime_active).setText(
                context.getString(R.string.tv_home_page_kw, data.getActivePower()));
        holder.text(R.id.tv_home_realtime_reactive).setText(
                context.getString(R.string.tv_home_page_kvar, data.getReactivePower()));
        holder.text(R.id.tv_home_realtime_update).setText(data.getUpdataTime());
    }
}
