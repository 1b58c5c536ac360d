// Small stand-in for MPAndroidChart 3.0.x (not served by the registries here): only the members this app uses.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Axis settings; the chart fills in the range and the label positions when it lays out. */
public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private int gridColor = Color.GRAY;
    private boolean drawAxisLine = true;
    private int axisLineColor = Color.GRAY;
    private int labelCount = 6;
    private float granularity = 0f;
    private boolean centerAxisLabels = false;
    private boolean customMin = false;
    private boolean customMax = false;
    /** Range of the axis, set by the chart (or fixed by setAxisMinimum / setAxisMaximum). */
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Label text for value: the formatter's, or the number with up to one decimal. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(Math.round(value * 10f) / 10f);
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setLabelCount(int count) {
        this.labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Labels sit in the middle between two steps (used for grouped bars). */
    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        mAxisMaximum = max;
    }

    /** Sets the range from the data, keeping a custom minimum or maximum. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMin) mAxisMinimum = dataMin;
        if (!customMax) mAxisMaximum = dataMax;
        if (mAxisMaximum - mAxisMinimum == 0f) {
            mAxisMaximum += 1f;
            if (!customMin) mAxisMinimum -= 1f;
        }
    }

    /**
     * Label positions: step = range / label count, rounded to one significant digit (digits above
     * 5 become the next power of ten) and at least the granularity.
     */
    public float[] computeLabelValues() {
        float range = Math.abs(mAxisMaximum - mAxisMinimum);
        if (range == 0f || Float.isNaN(range) || Float.isInfinite(range)) return new float[0];
        double raw = range / (double) labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double digit = Math.round(raw / magnitude);
        double step = (digit > 5 ? 10 : Math.max(1, digit)) * magnitude;
        if (granularity > 0f && step < granularity) step = granularity;
        double first = Math.ceil(mAxisMinimum / step) * step;
        double offset = centerAxisLabels ? step / 2 : 0;
        if (centerAxisLabels && first - step / 2 >= mAxisMinimum) first -= step;
        int n = 0;
        for (double v = first; v + offset <= mAxisMaximum + step * 1e-4; v += step) n++;
        float[] values = new float[Math.min(n, 100)];
        for (int i = 0; i < values.length; i++) values[i] = (float) (first + offset + i * step);
        return values;
    }
}
