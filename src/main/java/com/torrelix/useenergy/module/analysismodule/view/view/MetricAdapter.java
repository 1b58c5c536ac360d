/*
 * Keeps the selection as a set of metric codes, separate from the metric list, and each getView
 * draws its row from that set. A click goes through toggle, which edits the set and refreshes the
 * grid. reset restores the server defaults, and getSelectedMetrics reads the set back in list
 * order. Entries without a code never enter the set; whether they look checked is worked out from
 * whether every coded metric is selected.
 */
package com.torrelix.useenergy.module.analysismodule.view.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.torrelix.useenergy.R;
import com.torrelix.useenergy.module.analysismodule.model.bean.Metric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 指标选择表格：点一项选中或取消；没有编码的一项（“全部”）选中所有指标，所有指标都选中时它也显示为选中
 */
public class MetricAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is kept by reference, so reset, getSelectedMetrics and getView read it as it is at
     * that moment.
     */
    private final List<Metric> metrics;
    /** Codes of the selected metrics. */
    private final Set<String> selected = new HashSet<>();

    public MetricAdapter(Context context, List<Metric> metrics) {
        this.context = context;
        this.metrics = metrics;
        // Starts from the defaults, so a new adapter already shows the server's default choice.
        reset();
    }

    /**
     * 恢复默认选中（defa 的指标）
     */
    public void reset() {
        selected.clear();
        for (Metric m : metrics) {
            if (m.getMetric() != null && m.isDefa()) selected.add(m.getMetric());
        }
        notifyDataSetChanged();
    }

    /**
     * 选中指标的编码，按表格顺序
     */
    public List<String> getSelectedMetrics() {
        List<String> codes = new ArrayList<>();
        for (Metric m : metrics) {
            // Walking the list instead of the set gives a stable order. For list A, B, C with B
            // and A selected, it returns A, B.
            if (m.getMetric() != null && selected.contains(m.getMetric())) codes.add(m.getMetric());
        }
        return codes;
    }

    private boolean isSelected(Metric metric) {
        if (metric.getMetric() != null) return selected.contains(metric.getMetric());
        // The select-all entry is checked only when no coded metric is left unselected. With no
        // coded metrics at all, it shows as checked.
        for (Metric m : metrics) {
            if (m.getMetric() != null && !selected.contains(m.getMetric())) return false;
        }
        return true;
    }

    private void toggle(Metric metric) {
        // Tapping select-all only adds codes and never clears them, so tapping it again when
        // everything is checked changes nothing.
        if (metric.getMetric() == null) {
            for (Metric m : metrics) {
                if (m.getMetric() != null) selected.add(m.getMetric());
            }
        } else if (!selected.remove(metric.getMetric())) {
            selected.add(metric.getMetric());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return metrics.size();
    }

    @Override
    public Metric getItem(int position) {
        return metrics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view. The root of item_metric must be a CheckedTextView for the cast
        // to work.
        CheckedTextView item = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_metric, parent, false));
        final Metric metric = metrics.get(position);
        boolean on = isSelected(metric);
        item.setText(metric.getMetricName());
        item.setChecked(on);
        item.setBackgroundColor(ContextCompat.getColor(context, on ? R.color.blue_108EE9 : R.color.gray_f5f5f5));
        item.setTextColor(ContextCompat.getColor(context, on ? R.color.white : R.color.gray_333333));
        // A new listener on each bind captures this row's metric, so a recycled view always
        // toggles the metric it now shows.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(metric);
            }
        });
        return item;
    }
}
