// Small stand-in for MPAndroidChart 3.0.x (not served by the registries here): only the members this app uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of one chart, with their common min and max and value settings. */
public class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> dataSets;
    private IValueFormatter valueFormatter;
    private float xMin, xMax, yMin, yMax;
    private float leftMin, leftMax, rightMin, rightMax;

    public ChartData() {
        this(new ArrayList<T>());
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
        calcMinMax();
    }

    /** Recomputes every set's and this data's min and max, e.g. after entries changed. */
    public void notifyDataChanged() {
        for (T set : dataSets) set.calcMinMax();
        calcMinMax();
    }

    protected void calcMinMax() {
        xMin = leftMin = rightMin = yMin = Float.MAX_VALUE;
        xMax = leftMax = rightMax = yMax = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                rightMin = Math.min(rightMin, set.getYMin());
                rightMax = Math.max(rightMax, set.getYMax());
            } else {
                leftMin = Math.min(leftMin, set.getYMin());
                leftMax = Math.max(leftMax, set.getYMax());
            }
        }
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void addDataSet(T set) {
        if (set == null) return;
        dataSets.add(set);
        calcMinMax();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    /** Min of the sets on this axis; when no set uses it, the other axis' min. */
    public float getYMin(YAxis.AxisDependency axis) {
        boolean right = axis == YAxis.AxisDependency.RIGHT;
        float own = right ? rightMin : leftMin;
        return own == Float.MAX_VALUE ? (right ? leftMin : rightMin) : own;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        boolean right = axis == YAxis.AxisDependency.RIGHT;
        float own = right ? rightMax : leftMax;
        return own == -Float.MAX_VALUE ? (right ? leftMax : rightMax) : own;
    }

    /**
     * Only this data keeps the formatter; none of its data sets gets it. In MPAndroidChart,
     * ChartData's setValueFormatter sets the formatter on each data set instead.
     */
    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) set.setDrawValues(enabled);
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : dataSets) set.setHighlightEnabled(enabled);
    }
}
