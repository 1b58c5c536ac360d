/*
 * Binds the grid of status cells. The position picks both the cell's name from NAMES and its
 * monitor entry from the event answer, which supplies today's count and the alarm grade with its
 * color. A click hands the position and the monitor's alarm type to the StatusClickListener; cells
 * without a monitor show placeholders and lose their click handler.
 */
package com.torrelix.useenergy.module.homepagemodule.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.bean.HomeEventInfo;

import java.util.List;

/**
 * 四个状态格：电压越限、设备告警、功率越限、谐波越限（监测数据的顺序），显示今日次数与告警等级，
 * 点击后以格子的序号和告警类型添加今日事件
 */
public class StatusAdapter extends HomeBaseAdapter {
    /**
     * Indexed by adapter position, so the item count must stay at 4 or below or binding throws
     * ArrayIndexOutOfBoundsException; the order must match the monitor list's.
     */
    private static final int[] NAMES = {R.string.tv_home_page_today_event_name_voltage,
            R.string.tv_home_page_today_event_name_warning, R.string.tv_home_page_today_event_name_power,
            R.string.tv_home_page_today_event_name_wave};

    private HomeEventInfo eventInfo;
    private StatusClickListener statusClickListener;

    public StatusAdapter(Context context, GridLayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setStatusClickListener(StatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    public void setData(HomeEventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_status;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text(R.id.tv_home_status_name).setText(NAMES[position]);
        List<HomeEventInfo.Data.MonitorBean> monitors = eventInfo == null || eventInfo.getData() == null
                ? null : eventInfo.getData().getMonitor();
        // A missing answer or a list shorter than the position gives placeholders: with 3
        // monitors, position 3 lands here. The click handler is cleared because holders are
        // recycled and would otherwise keep one bound to an earlier monitor.
        if (monitors == null || monitors.size() <= position) {
            holder.text(R.id.tv_home_status_value).setText(R.string.tv_home_page_empty);
            holder.text(R.id.tv_home_status_grade).setText(R.string.tv_home_page_empty);
            holder.itemView.setOnClickListener(null);
            return;
        }
        final HomeEventInfo.Data.MonitorBean monitor = monitors.get(position);
        holder.text(R.id.tv_home_status_value).setText(
                context.getString(R.string.tv_home_page_status_count, monitor.getValue()));
        int grade;
        int color;
        // Grade "2" is serious and "1" an alarm; any other value, null included, counts as normal,
        // and calling equals on the literal keeps a null grade from throwing.
        if ("2".equals(monitor.getAlarmGrade())) {
            grade = R.string.tv_home_page_grade_serious;
            color = R.color.home_grade_serious;
        } else if ("1".equals(monitor.getAlarmGrade())) {
            grade = R.string.tv_home_page_grade_alarm;
            color = R.color.home_grade_alarm;
        } else {
            grade = R.string.tv_home_page_grade_normal;
            color = R.color.home_grade_normal;
        }
        holder.text(R.id.tv_home_status_grade).setText(grade);
        holder.text(R.id.tv_home_status_grade).setBackgroundColor(context.getResources().getColor(color));
        // The handler captures this bind's position and monitor and reads the listener only at
        // click time, so a listener set after binding is still used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusClickListener != null) {
                    statusClickListener.addTodayEvent(position, monitor.getAlarmType());
                }
            }
        });
    }

    public interface StatusClickListener {
        /**
         * @param type      0 电压越限、1 设备告警、2 功率越限、3 谐波越限
         * @param alarmType 告警类型编码
         */
        void addTodayEvent(int type, String alarmType);
    }
}
