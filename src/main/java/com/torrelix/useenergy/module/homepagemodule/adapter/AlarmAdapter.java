/*
 * Binds one row from the event data stored by setData. setData only stores the data, and the row
 * reflects it at the next bind. The row shows either the no-report text or the report's read
 * state, coloured by that state. The click listener is set or cleared on every bind, so whether
 * the row responds follows the latest data, and opening the report is left to AlarmClickListener.
 */
package com.torrelix.useenergy.module.homepagemodule.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.bean.HomeEventInfo;

/**
 * 提醒条：本月用电报告及其已读状态，点击打开报告（没有报告时不响应）
 */
public class AlarmAdapter extends HomeBaseAdapter {
    /**
     * Null until setData is called. The bind treats null the same as a missing report.
     */
    private HomeEventInfo eventInfo;
    private AlarmClickListener alarmClickListener;

    public AlarmAdapter(Context context) {
        super(context, new LinearLayoutHelper());
    }

    public void setAlarmClickListener(AlarmClickListener alarmClickListener) {
        this.alarmClickListener = alarmClickListener;
    }

    public void setData(HomeEventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_alarm;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeEventInfo.Data.ReportBean report = eventInfo == null || eventInfo.getData() == null
                ? null : eventInfo.getData().getReport();
        if (report == null) {
            holder.text(R.id.tv_home_alarm_state).setText(R.string.tv_home_page_report_none);
            // Clears any listener left from an earlier bind that had a report, so tapping the row
            // now does nothing.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // A status of true means read: the read text in grey, otherwise the unread text in the
        // unread colour.
        holder.text(R.id.tv_home_alarm_state).setText(report.isStatus()
                ? R.string.tv_home_page_report_read : R.string.tv_home_page_report_unread);
        holder.text(R.id.tv_home_alarm_state).setTextColor(context.getResources().getColor(report.isStatus()
                ? R.color.gray_8F9095 : R.color.home_alarm_unread));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after the row is bound.
                if (alarmClickListener != null) {
                    alarmClickListener.openReport();
                }
            }
        });
    }

    public interface AlarmClickListener {
        /**
         * 打开本月报告
         */
        void openReport();
    }
}
