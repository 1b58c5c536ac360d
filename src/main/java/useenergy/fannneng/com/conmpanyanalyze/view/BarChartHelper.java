/*
 * Draws two value series as grouped bars on an MPAndroidChart BarChart, one pair per label. It
 * styles the axes and picks a bar width from the label count. It then either replaces the entries
 * in the chart's existing data sets or builds new coloured ones. Next it groups the bars from x =
 * 0, sizes the x-axis to fit, and attaches a ChartMarkerView that shows the label and both values
 * of a highlighted bar. The label list feeds the axis formatter, the axis range and the marker, so
 * it needs one entry per value index.
 */
package useenergy.fannneng.com.conmpanyanalyze.view;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

import useenergy.fannneng.com.conmpanyanalyze.R;

public final class BarChartHelper {

    public static void showBarChart(BarChart barChart,
                                    List<String> labels,
                                    List<Float> firstValues,
                                    List<Float> secondValues,
                                    List<String> legendNames,
                                    String firstLegend,
                                    String secondLegend) {

        barChart.getDescription().setEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setScaleEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(ContextCompat.getColor(barChart.getContext(), R.color.gray_999999));
        xAxis.setTextSize(10);
        xAxis.setLabelCount(labels.size());
        // Centring places each label in the middle of its bar group once the bars are grouped.
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new AxisLabelFormatter(labels));

        YAxis yAxis = barChart.getAxisLeft();
        // Floor at zero so the bars rise from the baseline.
        yAxis.setAxisMinimum(0);
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(Color.parseColor("#EEEEEE"));
        yAxis.setDrawZeroLine(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setTextColor(ContextCompat.getColor(barChart.getContext(), R.color.gray_999999));
        yAxis.setTextSize(10);
        yAxis.setEnabled(true);
        // Blanks repeated integer labels when several y ticks truncate to the same int.
        yAxis.setValueFormatter(new DistinctIntAxisFormatter());

        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);

        float groupSpace;
        float barWidth;
        // More labels get wider bars. With 20 labels, 0.20 leaves a groupSpace of 1 - 0.40 = 0.60.
        // With 5 labels, 0.05 leaves 0.90.
        if (labels.size() > 15) {
            barWidth = 0.20f;
        } else if (labels.size() > 8) {
            barWidth = 0.15f;
        } else {
            barWidth = 0.05f;
        }
        // With no bar space, a group is groupSpace plus two bar widths, so each group is exactly 1
        // unit wide and group i spans i to i+1, matching label index i.
        groupSpace = 1f - 2 * barWidth;

        List<BarEntry> firstEntries = new ArrayList<>();
        List<BarEntry> secondEntries = new ArrayList<>();
        // The x value starts as the list index; groupBars later shifts these positions into their
        // groups.
        for (int i = 0; i < firstValues.size(); i++) {
            firstEntries.add(new BarEntry(i, firstValues.get(i)));
        }

        for (int i = 0; i < secondValues.size(); i++) {
            secondEntries.add(new BarEntry(i, secondValues.get(i)));
        }

        // Reuse path: when data is already set, only the entries of the first two sets are
        // replaced, so the colours and formatter from the first call remain.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet firstDataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            BarDataSet secondDataSet = (BarDataSet) barChart.getData().getDataSetByIndex(1);

            firstDataSet.setValues(firstEntries);
            secondDataSet.setValues(secondEntries);

            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {

            // The legend names are stored in the sets, but the chart legend is disabled above.
            BarDataSet firstDataSet = new BarDataSet(firstEntries, firstLegend);
            BarDataSet secondDataSet = new BarDataSet(secondEntries, secondLegend);

            firstDataSet.setColor(Color.parseColor("#FF9102"));
            secondDataSet.setColor(Color.parseColor("#0B80ED"));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(firstDataSet);
            dataSets.add(secondDataSet);

            BarData barData = new BarData(dataSets);
            barData.setHighlightEnabled(true);
            // The computed barWidth overrides this width below, before the bars are grouped.
            barData.setBarWidth(0.5f);
            // Hides the numbers above the bars; values appear only in the marker.
            barData.setValueFormatter(new EmptyValueFormatter());
            barChart.setData(barData);
        }

        barChart.getBarData().setBarWidth(barWidth);
        // restrict the x-axis range
        barChart.getXAxis().setAxisMinimum(0 );
        // The maximum is group width times label count. Since each group is 1 wide, 12 labels give
        // an axis from 0 to 12.
        barChart.getXAxis().setAxisMaximum(0  + barChart.getBarData().getGroupWidth(groupSpace, 0f) * labels.size());
        if (barChart.getBarData() == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        } else {
            // groupBars repositions each entry using the current bar width, so it must come after
            // setBarWidth.
            barChart.getBarData().groupBars(0 , groupSpace, 0f);
            barChart.notifyDataSetChanged();
        }

        // The marker gets the same lists as the chart, so its index lookups line up with the bars.
        ChartMarkerView mv = new ChartMarkerView(barChart.getContext(), R.layout.view_enable_marker, labels, firstValues, secondValues, legendNames, "t","t");
        barChart.setMarker(mv);
        // setChartView gives the marker the chart it draws in, so it can keep its position inside
        // the chart bounds.
        mv.setChartView(barChart);


        // Offsets are recomputed because axis labels may have changed, then the chart is redrawn.
        barChart.calculateOffsets();
        barChart.invalidate();
    }

}
