/*
 * Rebuilds its single item on every bind: the row container is emptied, then one inflated row is
 * added for each history bean in the stored data. Each row shows a period name mapped from the
 * bean's type, the electricity for this period and for the last period, and the change rate, or a
 * placeholder when the rate is missing.
 */
package com.torrelix.useenergy.module.homepagemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.bean.HomeHistoryInfo;

/**
 * 历史用电：每个周期（今日、本月、本年）一行，本期用电、上期同期用电与环比
 */
public class HistoryAdapter extends HomeBaseAdapter {
    private HomeHistoryInfo historyInfo;

    public HistoryAdapter(Context context, LinearLayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setData(HomeHistoryInfo historyInfo) {
        this.historyInfo = historyInfo;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_history;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LinearLayout rows = holder.itemView.findViewById(R.id.ll_home_history_rows);
        // Clearing first keeps rows from piling up when the same view is bound again. With no
        // data, the container stays empty.
        rows.removeAllViews();
        if (historyInfo == null || historyInfo.getData() == null || historyInfo.getData().getList() == null) {
            return;
        }
        for (HomeHistoryInfo.HistoryBean bean : historyInfo.getData().getList()) {
            // Each row is inflated against the container with attachToRoot false, so it takes its
            // layout params from the container, and is then added explicitly below.
            View row = LayoutInflater.from(context).inflate(R.layout.item_home_history_row, rows, false);
            ((TextView) row.findViewById(R.id.tv_home_history_type)).setText(periodName(bean.getType()));
            ((TextView) row.findViewById(R.id.tv_home_history_electricity)).setText(
                    context.getString(R.string.tv_home_page_kwh, bean.getElectricity()));
            ((TextView) row.findViewById(R.id.tv_home_history_last)).setText(
                    context.getString(R.string.tv_home_page_history_last, bean.getLastElectricity()));
            ((TextView) row.findViewById(R.id.tv_home_history_mom)).setText(bean.getMom() == null
                    ? context.getString(R.string.tv_home_page_history_mom_none)
                    : context.getString(R.string.tv_home_page_history_mom, bean.getMom()));
            rows.addView(row);
        }
    }

    /**
     * Maps "day" and "month" to their labels. Any other type, including null, falls back to the
     * year label.
     */
    private int periodName(String type) {
        if ("day".equals(type)) {
            return R.string.tv_home_page_history_day;
        } else if ("month".equals(type)) {
            return R.string.tv_home_page_history_month;
        }
        return R.string.tv_home_page_history_year;
    }
}
