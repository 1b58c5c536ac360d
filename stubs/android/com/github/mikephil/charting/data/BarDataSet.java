// Small stand-in for MPAndroidChart 3.0.x (not served by the registries here): only the members this app uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars; stacked entries are drawn part by part with the colours in order. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels == null ? new String[0] : labels;
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }
}
