/*
 * Configures MPAndroidChart charts: a filled multi-line chart, and two combined charts that draw
 * stacked left-axis bars beneath right-axis lines. Each public setup method styles the axes and
 * turns off the description, scaling and legend. It then turns lists of Float series into entries
 * whose x value is the item's index, and installs an axis formatter that maps that index back into
 * the caller's label list. createBarData and createLineData are shared by both combined setups.
 * applyLineStyles finishes the line chart and must run after its data is set.
 */
package com.torrelix.useenergy.gassa.chart;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.torrelix.common.config.AppContextHolder;
import com.torrelix.common.utils.ListUtils;
import com.torrelix.useenergy.gassa.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表辅助类
 */
public final class ChartHelper {
    /**
     * Public colour arrays; the methods here take their colours as parameters and do not read
     * these.
     */
    public static final int[] PALETTE = new int[]{
        Color.rgb(181, 194, 202),
        Color.rgb(129, 216, 200),
        Color.rgb(241, 214, 145),
        Color.rgb(108, 176, 223),
        Color.rgb(195, 221, 155),
        Color.rgb(251, 215, 191),
        Color.rgb(237, 189, 189),
        Color.rgb(172, 217, 243)};

    public static final int[] SECONDARY_PALETTE = new int[]{
        Color.rgb(140, 210, 118),
        Color.rgb(159, 143, 186),
        Color.rgb(233, 197, 23)};


    /**
     * Draws one line per inner list of yValues against the xValues labels. colors and drawable are
     * indexed by series position, so when given they need at least one entry per series; drawable
     * wins over colors for the area fill.
     */
    public static void showLineChart(LineChart chart, List<String> xValues, List<List<Float>> yValues,
        int[] colors, Drawable[] drawable) {
        chart.getDescription().setEnabled(false);
        chart.setScaleEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.parseColor("#FF999999"));
        xAxis.setAxisLineColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(8);
        // The formatter gets the entry index as a float and looks it up in xValues, so the labels
        // must line up with the positions of the y values.
        xAxis.setValueFormatter((value, axis) -> formatLineLabel(xValues, value, axis));

        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setTextSize(10f);
        yAxisLeft.setTextColor(Color.parseColor("#FF999999"));
        yAxisLeft.setAxisLineColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisLeft.setDrawGridLines(false);
        // The left axis starts at zero whatever the data minimum is.
        yAxisLeft.setAxisMinimum(0f);

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        List<List<Entry>> yListValues = new ArrayList<>();
        // Each point's x is its position j in its own series, so series of different lengths all
        // start at the first label. For example, [[3,5],[4]] gives entries (0,3),(1,5) and (0,4).
        for (int i = 0; i < yValues.size(); i++) {
            List<Entry> valueList = new ArrayList<>();
            int size = yValues.get(i).size();
            for (int j = 0; j < size; j++) {
                Entry entry = new Entry(j, yValues.get(i).get(j));
                valueList.add(entry);
            }
            yListValues.add(valueList);
        }
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < yListValues.size(); i++) {
            LineDataSet dataSet = new LineDataSet(yListValues.get(i), "");
            dataSet.setHighLightColor(Color.parseColor("#FF0780ED"));
            dataSet.setDrawHorizontalHighlightIndicator(false);
            dataSet.setDrawVerticalHighlightIndicator(true);
            dataSet.setDrawCircles(false);
            dataSet.setDrawCircleHole(false);
            // i is always below the series count here, so the modulo leaves it unchanged and
            // colors needs an entry for every series.
            dataSet.setColor(colors[i % yListValues.size()]);
            int fromLast = yListValues.size() - 1 - i;
            if (fromLast < 0) {
                dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            }
            dataSets.add(dataSet);
        }


        LineData lineData = new LineData(dataSets);
        lineData.setDrawValues(false);
        chart.setData(lineData);

        // Must follow setData, because applyLineStyles reads the data sets back from the chart to
        // set fills and the curve mode.
        applyLineStyles(chart, drawable, colors);

        chart.animateX(1000);
    }

    /**
     * Returns a label only for whole, in-range indices. With five labels, 2.0 gives labels[2],
     * while 2.5, -1 or 5 give an empty string, so axis steps that fall between points show
     * nothing.
     */
    private static String formatLineLabel(List<String> labels, float value, AxisBase axis) {
        if (value >= 0 && value % 1 == 0 && (int) value < labels.size()) {
            return "" + labels.get((int) value);
        } else {
            return "";
        }
    }

    /**
     * Stacked bars come from leftValues and lines from rightValues, sharing xLabels. With no left
     * series the chart is cleared and shows the no-data text.
     */
    public static void setupCombinedChart(CombinedChart chart, List<String> xLabels, List<List<Float>> leftValues, String[] leftTextName,
        int[] barColors, List<List<Float>> rightValues, String[] rightTextName, int[] lineColors) {
        // leftValues sets the bar count and the x range, so when ListUtils reports it empty the
        // method stops before any styling. rightValues is not checked and must be non-null, since
        // createLineData calls size() on it.
        boolean noValidData = ListUtils.isEmpty(leftValues);
        if (noValidData) {
            chart.setNoDataText("暂无数据");
            chart.clear();
            return;
        }
        chart.getDescription().setEnabled(false);
        chart.setScaleEnabled(false);

        chart.clear();
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
            CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        chart.clear();

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_ABB0B7));
        xAxis.setAxisLineColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(8);
        // Labels come from the same index the bar and line entries use as x.
        xAxis.setValueFormatter((value, axis) -> formatCombinedLabel(xLabels, value, axis));

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setTextSize(10f);
        axisLeft.setTextColor(Color.parseColor("#FF999999"));
        axisLeft.setAxisLineColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#FFEEEEEE"));
        axisLeft.setAxisMinimum(0f);

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        CombinedData combinedData = new CombinedData();
        combinedData.setData(createBarData(leftValues, leftTextName, barColors));
        combinedData.setData(createLineData(rightValues, rightTextName, lineColors));
        chart.setData(combinedData);

        // Widening the axis by half a unit on each side keeps the first and last bars whole: x
        // from 0 to 6 gives an axis from -0.5 to 6.5. The range is read from the data just set, so
        // this must come after setData, and notifyDataSetChanged then recalculates with the new
        // bounds.
        xAxis.setAxisMinimum(chart.getCombinedData().getXMin() - 0.5f);
        xAxis.setAxisMaximum(chart.getCombinedData().getXMax() + 0.5f);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Unlike formatLineLabel, this truncates fractions, so 1.7 shows labels[1]. With an empty
     * list, labels.size() - 1 is -1, so every value returns an empty string.
     */
    private static String formatCombinedLabel(List<String> labels, float value, AxisBase axis) {
        if ((value < 0) || (value > labels.size() - 1)) {
            return "";
        } else {
            return labels.get((int) value);
        }
    }

    /**
     * Works like setupCombinedChart, but keeps the right axis visible with its own labels and grid
     * for the line series, and sizes the bars by label count.
     */
    public static void setupBarLineChart(CombinedChart chart, List<String> xLabels, List<List<Float>> leftValues, String[] leftTextName,
        int[] barColors, List<List<Float>> rightValues, String[] rightTextName, int[] lineColors) {
        boolean noValidData = ListUtils.isEmpty(leftValues);
        if (noValidData) {
            chart.setNoDataText("暂无数据");
            chart.clear();
            return;
        }
        chart.getDescription().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.parseColor("#FF999999"));
        xAxis.setAxisLineColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(8);
        xAxis.setValueFormatter((value, axis) -> formatBarLabel(xLabels, value, axis));

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setTextSize(10f);
        axisLeft.setTextColor(Color.parseColor("#FF999999"));
        axisLeft.setAxisLineColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#FFEEEEEE"));
        axisLeft.setAxisMinimum(0f);

        YAxis axisRight = chart.getAxisRight();
        axisRight.setTextSize(10f);
        axisRight.setTextColor(Color.parseColor("#FF999999"));
        axisRight.setAxisLineColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        axisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisRight.setDrawGridLines(true);
        axisRight.setGridColor(Color.parseColor("#FFEEEEEE"));

        chart.getLegend().setEnabled(false);

        CombinedData combinedData = new CombinedData();
        combinedData.setData(createBarData(leftValues, leftTextName, barColors));
        combinedData.setData(createLineData(rightValues, rightTextName, lineColors));
        chart.setData(combinedData);

        int size = xLabels.size();
        // Bars grow wider as the label count rises: more than 15 labels gives 0.75, 9 to 15 gives
        // 0.6, 5 to 8 gives 0.4, and 4 or fewer gives 0.1. This replaces the 0.5 set in
        // createBarData.
        float barWidth = size > 15 ? 0.75f : (size > 8 ? 0.6f : (size > 4 ? 0.4f : 0.1f));
        chart.getBarData().setBarWidth(barWidth);

        // Same half-unit padding as in setupCombinedChart.
        xAxis.setAxisMinimum(chart.getCombinedData().getXMin() - 0.5f);
        xAxis.setAxisMaximum(chart.getCombinedData().getXMax() + 0.5f);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Same truncating lookup as formatCombinedLabel.
     */
    private static String formatBarLabel(List<String> labels, float value, AxisBase axis) {
        if ((value < 0) || (value > labels.size() - 1)) {
            return "";
        } else {
            return labels.get((int) value);
        }
    }

    /**
     * Builds one smoothed right-axis line per inner list. rightTextName and rightLineColor are
     * read at the same index, so each needs at least as many entries as rightValues. An empty
     * rightValues gives a LineData with no sets.
     */
    private static LineData createLineData(List<List<Float>> rightValues, String[] rightTextName, int[] rightLineColor) {
        LineData combineLineData = new LineData();
        for (int i = 0; i < rightValues.size(); i++) {
            List<Float> series = rightValues.get(i);
            ArrayList<Entry> entries = new ArrayList<>();
            int size = series.size();
            for (int j = 0; j < size; j++) {
                entries.add(new Entry(j, series.get(j)));
            }
            LineDataSet dataSet = new LineDataSet(entries, rightTextName[i]);
            dataSet.setColor(rightLineColor[i]);
            dataSet.setDrawCircles(false);
            dataSet.setDrawCircleHole(false);
            dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSet.setDrawIcons(false);
            dataSet.setHighLightColor(Color.parseColor("#FF0780ED"));
            dataSet.setDrawHorizontalHighlightIndicator(false);
            dataSet.setDrawVerticalHighlightIndicator(true);
            combineLineData.addDataSet(dataSet);
        }
        combineLineData.setHighlightEnabled(true);
        // Drawn values are the plain float text, so 12.5 shows as 12.5 and 3 as 3.0.
        combineLineData.setValueFormatter((value, entry, index, viewPortHandler) -> formatFloatValue(value, entry, index, viewPortHandler));
        return combineLineData;
    }

    private static String formatFloatValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
        return String.valueOf(value);
    }

    /**
     * Turns the left series into one stacked bar per x position: bar i holds the i-th value of
     * every series, in series order. The first series fixes the bar count, so every other series
     * needs at least that many values, and extra values are ignored. Example: [[1,2],[3,4,5]]
     * gives bars (0,[1,3]) and (1,[2,4]).
     */
    private static BarData createBarData(List<List<Float>> leftYValues, String[] leftTextName, int[] barColor) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < leftYValues.get(0).size(); i++) {
            float[] values = new float[leftYValues.size()];
            for (int j = 0; j < leftYValues.size(); j++) {
                values[j] = leftYValues.get(j).get(i);
            }
            entries.add(new BarEntry(i, values));
        }
        BarDataSet barDataSet;
        // A single series gives the set its label; with several, the set label stays empty and the
        // names go only to the stack labels.
        if (leftTextName.length == 1) {
            barDataSet = new BarDataSet(entries, leftTextName[0]);
        } else {
            barDataSet = new BarDataSet(entries, "");
        }
        // Colours are applied to the stack segments in series order.
        barDataSet.setColors(barColor);
        barDataSet.setStackLabels(leftTextName);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setDrawIcons(false);
        barDataSet.setHighlightEnabled(true);

        BarData barData = new BarData(barDataSet);
        barData.setHighlightEnabled(true);
        barData.setBarWidth(0.5f);
        barData.setValueFormatter(new RawValueFormatter());
        return barData;
    }

    /**
     * Reads the data sets back from the chart, so setData must come first. drawable and colors are
     * indexed by data set and must cover every line. When both are null, filling is still switched
     * on but no fill colour is set here.
     */
    private static void applyLineStyles(LineChart chart, Drawable[] drawable, int[] colors) {
        List<ILineDataSet> dataSets = ((LineData) chart.getData()).getDataSets();
        int size = dataSets.size();
        for (int i = 0; i < size; i++) {
            LineDataSet set = (LineDataSet) dataSets.get(i);
            if (drawable != null) {
                set.setFillDrawable(drawable[i]);
            } else {
                if (colors != null) {
                    set.setFillColor(colors[i]);
                }
            }
            set.setDrawFilled(true);
            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        }
        chart.invalidate();
    }
}
