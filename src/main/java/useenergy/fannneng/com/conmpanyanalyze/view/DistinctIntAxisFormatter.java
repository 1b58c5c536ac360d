/*
 * Y-axis formatter that prints a value as its truncated integer only when that integer differs
 * from the previous call's. Ticks 1.0, 1.5 and 2.0 therefore show 1, blank and 2. The last value
 * is kept in the instance between calls, so each axis needs its own instance.
 */
package useenergy.fannneng.com.conmpanyanalyze.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

final class DistinctIntAxisFormatter implements IAxisValueFormatter {
    /**
     * Starting at -1 means a first tick of 0 is still printed.
     */
    int lastValue = -1;

    @Override
    public final String getFormattedValue(float value, AxisBase axis) {
        String label;
        if (lastValue != (int) value) {
            lastValue = (int) value;
            label = lastValue + "";
        } else {
            label = "";
        }
        return label;
    }
}
