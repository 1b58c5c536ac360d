/*
 * Both chart setters share one flow: clear the chart on missing or empty data, otherwise configure
 * axes through setupAxes, map value i to an entry at x = i, then set the data and animate.
 * setupAxes runs on every update and overwrites the axis, legend and description settings the
 * chart had before.
 */
package com.torrelix.useenergy.lib_commom.util;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表：一条折线或一组柱子，第 i 个值画在 x = i 处，xValues.get(i) 为它的标签
 */
public final class ChartUtil {
    private static final int BLUE = Color.parseColor("#FF0780ED");
    private static final int GRAY = Color.parseColor("#FF999999");

    private ChartUtil() {
    }

    /**
     * 折线图；xValues 或 yValues 为空时清空图表
     */
    public static void setLineData(LineChart chart, List<String> xValues, List<Float> yValues, String label) {
        // An empty xValues with non-empty yValues still draws, only with every label blank.
        if (xValues == null || yValues == null || yValues.isEmpty()) {
            chart.clear();
            return;
        }
        setupAxes(chart, xValues);
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            // A null value is drawn as 0 rather than skipped, so later points keep their x
            // positions.
            entries.add(new Entry(i, yValues.get(i) == null ? 0f : yValues.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(BLUE);
        dataSet.setHighLightColor(BLUE);
        dataSet.setDrawCircles(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        LineData lineData = new LineData(dataSets);
        lineData.setDrawValues(false);
        chart.setData(lineData);
        // Animates along the x axis over 1000 ms each time data is set.
        chart.animateX(1000);
    }

    /**
     * 柱状图，默认蓝色
     */
    public static void setBarData(BarChart chart, List<String> xValues, List<Float> yValues, String label) {
        setBarData(chart, xValues, yValues, label, BLUE);
    }

    public static void setBarData(BarChart chart, List<String> xValues, List<Float> yValues, String label, int color) {
        if (xValues == null || yValues == null || yValues.isEmpty()) {
            chart.clear();
            return;
        }
        setupAxes(chart, xValues);
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            entries.add(new BarEntry(i, yValues.get(i) == null ? 0f : yValues.get(i)));
        }
        BarDataSet dataSet = new BarDataSet(entries, label);
        dataSet.setColor(color);
        dataSet.setHighLightColor(BLUE);
        BarData barData = new BarData(dataSet);
        barData.setDrawValues(false);
        // Bar width is in x units, so each bar fills half the 1-unit gap between positions.
        barData.setBarWidth(0.5f);
        chart.setData(barData);
        chart.animateX(1000);
    }

    private static void setupAxes(BarLineChartBase<?> chart, final List<String> xValues) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(GRAY);
        // Granularity 1 stops the axis from placing labels between whole x positions.
        xAxis.setGranularity(1f);
        // Only whole, in-range x values get a label: with 5 labels, 2.0 shows xValues.get(2),
        // while 2.5, 5.0 or -1 show an empty string.
        xAxis.setValueFormatter((value, axis) -> value >= 0 && value % 1 == 0 && (int) value < xValues.size()
                ? String.valueOf(xValues.get((int) value)) : "");
        YAxis left = chart.getAxisLeft();
        left.setTextColor(GRAY);
        // The y axis always starts at 0, so negative values fall below the visible range.
        left.setAxisMinimum(0f);
        left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        chart.getAxisRight().setEnabled(false);
    }
}
