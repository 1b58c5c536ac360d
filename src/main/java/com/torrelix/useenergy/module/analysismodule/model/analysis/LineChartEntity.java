/*
 * Wraps a line chart in one object that builds a line per entry list, styles the legend and axes,
 * and then hands the data to the chart. The later methods loop over the data set objects kept in
 * dataSets and then redraw. These are the same objects given to LineData, so changes made through
 * them show up in the chart without setting the data again. Call the constructor before any other
 * method, because setDataValueFormatter reads the chart data that the constructor sets.
 */
package com.torrelix.useenergy.module.analysismodule.model.analysis;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图封装：每个序列一条线（颜色、名称按下标取），网格与文字统一样式，
 * x 轴在下方，只用左侧 y 轴。构造时即把数据设给图表，之后的方法修改已设的数据和轴。
 */
public class LineChartEntity {

    private final LineChart lineChart;
    /**
     * Keeps the sets in the order of the data array. Every later method casts each one back to
     * LineDataSet, which holds because the constructor only adds LineDataSet objects.
     */
    private final List<ILineDataSet> dataSets = new ArrayList<>();

    public LineChartEntity(LineChart lineChart, List<Entry>[] data, String[] labels, int[] colors, int gridColor, float textSize) {
        this.lineChart = lineChart;
        for (int i = 0; i < data.length; i++) {
            // Labels may be shorter than data, and a missing label becomes an empty name. Colours
            // wrap by index: with 3 colours the fourth line (i = 3) takes colors[0].
            LineDataSet set = new LineDataSet(data[i], i < labels.length ? labels[i] : "");
            set.setColor(colors[i % colors.length]);
            // The highlight uses the grid colour and draws only the vertical line, which marks the
            // touched x.
            set.setHighLightColor(gridColor);
            set.setDrawHorizontalHighlightIndicator(false);
            dataSets.add(set);
        }
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setTextSize(textSize);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps the x labels on whole x values, so no label falls between two
        // steps.
        xAxis.setGranularity(1f);
        styleAxis(xAxis, gridColor, textSize);
        // Grid lines are turned off after styleAxis, so on the x axis the colour only shows on the
        // axis line and the label text.
        xAxis.setDrawGridLines(false);

        YAxis left = lineChart.getAxisLeft();
        styleAxis(left, gridColor, textSize);
        // Only the left y axis is drawn, and it is the one that setAxisFormatter formats.
        lineChart.getAxisRight().setEnabled(false);

        // The data is set last, after all the styling is done.
        lineChart.setData(new LineData(dataSets));
    }

    /**
     * Gives one colour to the grid, the axis line and the label text, so the single gridColor
     * argument themes both axes.
     */
    private static void styleAxis(AxisBase axis, int gridColor, float textSize) {
        axis.setGridColor(gridColor);
        axis.setAxisLineColor(gridColor);
        axis.setTextColor(gridColor);
        axis.setTextSize(textSize);
    }

    /** 是否在每个点上画圆 */
    public void drawCircle(boolean draw) {
        for (ILineDataSet set : dataSets) {
            ((LineDataSet) set).setDrawCircles(draw);
        }
        // Drawing circles is only a drawing change, so a redraw is enough here.
        lineChart.invalidate();
    }

    /**
     * 线下填充：有 drawables 时按下标用图片填充，否则用 colors 的颜色；filled 为 false 时取消填充。
     */
    public void toggleFilled(Drawable[] drawables, int[] colors, boolean filled) {
        // Fill sources wrap by index, like the line colours. Drawables win when both arrays are
        // given. When both are null the fill source stays as it was and only the on/off flag
        // changes.
        for (int i = 0; i < dataSets.size(); i++) {
            LineDataSet set = (LineDataSet) dataSets.get(i);
            if (drawables != null) {
                set.setFillDrawable(drawables[i % drawables.length]);
            } else if (colors != null) {
                set.setFillColor(colors[i % colors.length]);
            }
            set.setDrawFilled(filled);
        }
        lineChart.invalidate();
    }

    /** 折线或曲线 */
    public void setLineMode(LineDataSet.Mode mode) {
        for (ILineDataSet set : dataSets) {
            ((LineDataSet) set).setMode(mode);
        }
        lineChart.invalidate();
    }

    /** x 轴与左侧 y 轴的标签文字 */
    public void setAxisFormatter(IAxisValueFormatter xFormatter, IAxisValueFormatter yFormatter) {
        lineChart.getXAxis().setValueFormatter(xFormatter);
        lineChart.getAxisLeft().setValueFormatter(yFormatter);
        // Unlike the other setters, this one calls notifyDataSetChanged, which makes the chart
        // recalculate from its data before the next draw.
        lineChart.notifyDataSetChanged();
    }

    /** 数据点上的数值文字 */
    public void setDataValueFormatter(IValueFormatter formatter) {
        // Works on the LineData set by the constructor, so the formatter applies to all lines at
        // once.
        lineChart.getData().setValueFormatter(formatter);
        lineChart.invalidate();
    }

    /** 点击选中时显示的 MarkerView */
    public void setMarkView(MarkerView markerView) {
        // The marker gets a reference to this chart before it is attached, so it can refer to the
        // chart when it is drawn.
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        lineChart.invalidate();
    }
}
