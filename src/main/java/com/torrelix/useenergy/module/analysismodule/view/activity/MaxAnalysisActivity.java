/*
 * Reads the curve list from the Intent extra "analyses", takes the page title and unit label from
 * the first curve, and builds the chart in setupChart. Each curve becomes one line whose x is the
 * hour of a reading and whose y is its value. Colours and fill drawables are given by index, and
 * there are three of each. The marker callback looks up, at the touched x, the reading at that
 * exact hour for each of the first three curves and fills one marker row per curve.
 */
package com.torrelix.useenergy.module.analysismodule.view.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelix.common.utils.StringUtils;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseActivity;
import com.torrelix.useenergy.common.utils.DateUtil;
import com.torrelix.useenergy.module.analysismodule.model.analysis.LineChartEntity;
import com.torrelix.useenergy.module.analysismodule.model.bean.Analysis;
import com.torrelix.useenergy.module.analysismodule.view.view.NewMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 放大的图表：指标分析页一张图的曲线（extra analyses）画成一张大图，线色与填充同小图；
 * 点选一个时刻时显示该时刻各曲线的值
 */
public class MaxAnalysisActivity extends BaseActivity {

    private List<Analysis> analyses;
    /**
     * Shows at most one decimal: 12.34 becomes "12.3" and 5.0 becomes "5". It is used for the left
     * y-axis labels.
     */
    private NumberFormat valueFormat = new DecimalFormat("#.#");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_max_analysis;
    }

    @Override
    protected void initAfterCreate() {
        super.initAfterCreate();
        analyses = getIntent().getParcelableArrayListExtra("analyses");
        // The extra must hold at least one curve. The title and unit come only from this first
        // curve, so the names of the other curves appear only in the marker.
        Analysis first = analyses.get(0);
        setTitle(first.getTypeName());
        TextView unit = findViewById(R.id.tv_unit_max_analysis);
        if (StringUtils.isEmpty(first.getUnit())) {
            unit.setVisibility(View.GONE);
        } else {
            // A unit of kWh, for example, shows as 单位（kWh）.
            unit.setText("单位（" + first.getUnit() + "）");
        }
        setupChart(findViewById(R.id.lc_chart_max_analysis));
    }

    private void setupChart(LineChart chart) {
        // Java does not allow creating a generic array, so a raw List array is built and then
        // filled per curve.
        List<Entry>[] data = new List[analyses.size()];
        for (int i = 0; i < analyses.size(); i++) {
            data[i] = new ArrayList<>();
            for (Analysis.MetricDataEntity point : analyses.get(i).getMetricData()) {
                // x is the hour taken from the reading time, so readings from different curves at
                // the same time share an x, and pointAt relies on this.
                data[i].add(new Entry(DateUtil.parseHour(point.getTime()), (float) point.getValue()));
            }
        }
        int[] colors = {Color.parseColor("#4EDDF9"), Color.parseColor("#4DC74A"), Color.parseColor("#F99536")};
        Drawable[] fills = {ContextCompat.getDrawable(this, R.drawable.chart_line_blue),
                ContextCompat.getDrawable(this, R.drawable.chart_line_green),
                ContextCompat.getDrawable(this, R.drawable.chart_line_orange)};
        // The labels are empty because the legend is turned off below. Grey #999999 themes the
        // axes and the highlight line.
        LineChartEntity entity = new LineChartEntity(chart, data, new String[]{"", "", ""}, colors, Color.parseColor("#999999"), 12.0F);
        entity.drawCircle(false);
        entity.toggleFilled(fills, null, true);
        entity.setLineMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        chart.getLegend().setEnabled(false);
        // Turns off the value text on the points, since the marker shows the values instead.
        chart.getData().setDrawValues(false);
        entity.setAxisFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only every third hour gets a label, giving 0:00, 3:00, 6:00 and so on. A value
                // of 4 gives 4 % 3 = 1, so it returns an empty string.
                return value % 3 == 0 ? (int) value + ":00" : "";
            }
        }, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return valueFormat.format(value);
            }
        });
        final NewMarkerView marker = new NewMarkerView(this, R.layout.item_maxanalysis_marker);
        marker.setCallBack(new NewMarkerView.ContentCallback() {
            @Override
            public void onContent(float x, String y) {
                // The marker has three fixed rows, so curves after the third are not shown in it.
                TextView[] contents = {marker.getTvContent1(), marker.getTvContent2(), marker.getTvContent3()};
                LinearLayout[] rows = {null, marker.getLlContent2(), marker.getLlContent3()};
                for (int i = 0; i < contents.length; i++) {
                    Analysis.MetricDataEntity point = i < analyses.size() ? pointAt(analyses.get(i), x) : null;
                    // The first row has no container to hide and stays visible. Rows two and three
                    // are hidden when their curve is missing or has no reading at this x.
                    if (rows[i] != null) rows[i].setVisibility(point == null ? View.GONE : View.VISIBLE);
                    if (point != null) {
                        // Each reading found overwrites the time, so the marker shows the time of
                        // the last curve that has a reading at this x.
                        marker.getTvTime().setText(point.getTime());
                        // For example, a curve named 功率 with value 12.5 and unit kW gives
                        // 功率：12.5kW. The raw double is shown here, not valueFormat.
                        contents[i].setText(analyses.get(i).getTypeName() + "：" + point.getValue() + analyses.get(i).getUnit());
                    }
                }
            }
        });
        entity.setMarkView(marker);
    }

    /** The reading of a curve at the chart's x (hour of the day), or null. */
    private static Analysis.MetricDataEntity pointAt(Analysis analysis, float x) {
        // A linear scan that compares each parsed hour with x exactly. The first match wins, so
        // when several readings share an hour only the earliest is returned.
        for (Analysis.MetricDataEntity point : analysis.getMetricData()) {
            if (DateUtil.parseHour(point.getTime()) == x) return point;
        }
        return null;
    }
}
