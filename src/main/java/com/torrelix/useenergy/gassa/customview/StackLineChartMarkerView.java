/*
 * Marker for a highlighted chart point that lists each series' value at that point beneath the x
 * label. It keeps the caller's lists as given and builds its text from them in refreshContent.
 * xLabels and every inner list of values are read at the highlighted entry's x index, so they must
 * match the data the chart draws.
 */
package com.torrelix.useenergy.gassa.customview;

import android.content.Context;
import android.widget.TextView;

import com.torrelix.common.utils.ListUtils;
import com.torrelix.useenergy.gassa.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class StackLineChartMarkerView extends MarkerView {
    private Context context;
    private List<String> xLabels;
    private List<List<Float>> values;
    private List<String> names;

    private String separator;// 每一项的分隔符
    private String lastSeparator;// 最后的分隔符
    private TextView markerTime;

    public StackLineChartMarkerView(Context context, int layoutResource, List<String> xLabels, List<List<Float>> values, List<String> names,
        String separator,
        String lastSeparator) {
        super(context, layoutResource);
        this.context = context;
        this.xLabels = xLabels;
        this.values = values;
        this.names = names;
        this.separator = separator;
        this.lastSeparator = lastSeparator;
        // The layout must contain tv_marker_time, which receives all of the marker text.
        markerTime = findViewById(R.id.tv_marker_time);
    }

    // 每次更新MarkerView的内容
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's x is its index in the series, as the chart helpers build them. xLabels must
        // have that index, or get throws.
        int index = (int) e.getX();
        StringBuilder sb = new StringBuilder();
        sb.append(xLabels.get(index));
        // Series shorter than the index are skipped, and names, when not empty, needs one entry
        // per series. The last series ends with lastSeparator and the others with separator. For
        // example, label Jan with values [[1],[2]], names [A,B], separator "," and lastSeparator
        // "" gives Jan, then A：1.0, then B：2.0 on separate lines.
        for (int i = 0; i < values.size(); i++) {
            if (index < values.get(i).size()) {
                sb.append("\n");
                if (ListUtils.isNotEmpty(names)) {
                    sb.append(names.get(i));
                }
                sb.append("：");
                sb.append(values.get(i).get(index));
                sb.append((i == values.size() - 1) ? lastSeparator : separator);
            }
        }
        markerTime.setText(sb);
        super.refreshContent(e, highlight);
    }
}
