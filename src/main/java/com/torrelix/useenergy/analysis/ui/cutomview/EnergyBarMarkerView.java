/*
 * A chart marker that turns the highlighted entry into a whole-number string and hands it, with
 * the entry's x position, to an optional callback. The three text views are bound once in the
 * constructor and exposed as public fields, and this class never sets their text. The callback
 * must be registered with setCallBack before a highlight for it to receive values.
 */
package com.torrelix.useenergy.analysis.ui.cutomview;

import android.content.Context;
import android.widget.TextView;

import com.torrelix.useenergy.analysis.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

public class EnergyBarMarkerView extends MarkerView {


    /**
     * Public so that outside code can fill these views, typically from the callback.
     */
    public TextView tvTime;
    public TextView tvName;
    public TextView tvValue;

    /**
     * Null until setCallBack is called, and then refreshes skip the notification.
     */
    private CallBack mCallBack;

    public EnergyBarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvTime = findViewById(R.id.tv_marker_time);
        tvName = findViewById(R.id.tv_marker_name);
        tvValue = findViewById(R.id.tv_marker_value);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        String value;

        // Candle entries report their high, other entries their y value; both are formatted with
        // zero decimals and thousands grouping, so 42.0 becomes 42.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            value = "" + Utils.formatNumber(ce.getHigh(), 0, true);
        } else {
            value = "" + Utils.formatNumber(e.getY(), 0, true);
        }

        // Runs before super.refreshContent, so text the callback writes is in place when the base
        // marker measures and lays out its view.
        if (mCallBack != null) {
            mCallBack.onCallBack(e.getX(), value);
        }
        super.refreshContent(e, highlight);
    }


    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Receives the entry's x value and its formatted string on every refresh.
     */
    public interface CallBack {
        public void onCallBack(float xPos, String value);
    }
}
