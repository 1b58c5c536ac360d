/*
 * Returns an empty string for every entry, so bars using it draw no value text; BarChartHelper
 * sets it on newly built bar data.
 */
package useenergy.fannneng.com.conmpanyanalyze.view;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

final class EmptyValueFormatter implements IValueFormatter {
    @Override
    public final String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return "";
    }
}
