/*
 * Popup shown over a highlighted bar. It reads the entry's x position as an index into the lists
 * given at construction. It writes the label, then one line per series with legend name, value and
 * unit, into one TextView. The lists are kept by reference, so the caller's later changes show in
 * the next popup.
 */
package useenergy.fannneng.com.conmpanyanalyze.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

import useenergy.fannneng.com.conmpanyanalyze.R;

public class ChartMarkerView extends MarkerView {

    private TextView contentView;
    private List<String> labels;
    private List<Float> firstValues;
    private List<Float> secondValues;
    private List<String> legendNames;
    private String unit;
    private String secondUnit;
    private Context context;

    public ChartMarkerView(Context context, int layoutResource,
    List<String> labels,
    List<Float> firstValues,
    List<Float> secondValues,
    List<String> legendNames,
    String unit,
    String secondUnit) {
        super(context, layoutResource);
        this.context=context;
        this.labels = labels;
        this.firstValues = firstValues;
        this.secondValues = secondValues;
        this.legendNames = legendNames;
        this.unit = unit;
        this.secondUnit = secondUnit;
        // The layout passed in must contain a TextView with id tv_marker_time; otherwise
        // findViewById returns null here.
        contentView = findViewById(R.id.tv_marker_time);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // After grouping, both bars of group i sit below i + 1: with barWidth 0.2 and groupSpace
        // 0.6 they are centred at i + 0.4 and i + 0.6. Truncation therefore recovers i.
        int i = (int) e.getX();
        // The value lists are size-checked below, but labels and legendNames must also hold
        // entries at these indexes.
        StringBuilder timeToValue = new StringBuilder().append(labels.get(i));
        if (firstValues != null && firstValues.size() > i) {
            // For label 01, legend name A, value 3.5 and unit t, the line reads A：3.5t under 01.
            timeToValue.append("\n").append(legendNames.get(0)).append("：").append(firstValues.get(i)).append(unit);
        }
        if (secondValues != null && secondValues.size() > i) {
            timeToValue.append("\n").append(legendNames.get(1)).append("：").append(secondValues.get(i)).append(secondUnit);
        }

        contentView.setText(timeToValue);
        // The parent call comes after setText so MarkerView measures and lays out the updated
        // text.
        super.refreshContent(e, highlight);
    }

}
