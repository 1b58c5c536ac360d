/*
 * A chart marker with the same refresh flow as the bar marker: each highlight's value becomes a
 * whole-number string and is passed with the entry's x to an optional callback. Unlike the bar
 * marker, its time and money text views are private and reached only through getters. This class
 * never sets their text, so the callback is where they are filled before the marker is laid out.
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

public class EnergyCostMarkerView extends MarkerView {

    /**
     * Found by id in the constructor, so the layout given must contain these ids or the fields
     * stay null.
     */
    private TextView tvTime;
    private TextView tvMoney;
    private CallBack mCallBack;

    public EnergyCostMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvTime = findViewById(R.id.tv_marker_time);
        tvMoney = findViewById(R.id.tv_marker_money);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A candle entry's high is used, otherwise y; zero decimals with grouping turns 7.0 into
        // 7.
        String value;
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            value = "" + Utils.formatNumber(ce.getHigh(), 0, true);
        } else {
            value = "" + Utils.formatNumber(e.getY(), 0, true);
        }

        // Without a registered callback nothing receives the value, and the marker shows whatever
        // its views already hold.
        if (mCallBack != null) {
            mCallBack.onCallBack(e.getX(), value);
        }
        // Called last so the base marker measures and lays out text already updated by the
        // callback.
        super.refreshContent(e, highlight);
    }


    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        public void onCallBack(float xPos, String value);
    }

    /**
     * Lets the callback owner set text on the private views.
     */
    public TextView getTvTime() {
        return tvTime;
    }

    public TextView getTvMoney() {
        return tvMoney;
    }
}
