/*
 * Formats drawn bar values as plain float strings for the bar data that ChartHelper builds.
 */
package com.torrelix.useenergy.gassa.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

final class RawValueFormatter implements IValueFormatter {

    @Override
    public final String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.valueOf(value);
    }
}
