/*
 * X-axis formatter that maps an axis position to the label at that index. With eight or more
 * labels it shows only every fourth one, and positions outside the list get an empty string.
 */
package useenergy.fannneng.com.conmpanyanalyze.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

final class AxisLabelFormatter implements IAxisValueFormatter {
    final List values;

    AxisLabelFormatter(List values) {
        this.values = values;
    }

    @Override
    public final String getFormattedValue(float value, AxisBase axis) {
        // Truncation picks the index: with 24 labels, positions 0, 4, 8 and so on show text and
        // the rest are blank, while with 7 labels every position shows text.
        int index = (int) value;
        String label;
        if (index >= 0 && index < values.size() && (values.size() < 8 || index % 4 == 0)) {
            label = (String) values.get(index);
        } else {
            label = "";
        }
        return label;
    }
}
