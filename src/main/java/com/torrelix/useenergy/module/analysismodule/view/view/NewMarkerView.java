/*
 * Shows the values of a selected chart point in a marker built from a layout resource. The
 * constructor looks up the marker's text views and containers once, and the getters hand them to
 * outside code. On every redraw, refreshContent formats the entry's value as a whole number and
 * passes it, with the raw x value, to an optional callback that can fill those views. getOffset
 * then places the marker above the touched point.
 */
package com.torrelix.useenergy.module.analysismodule.view.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelix.useenergy.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/**
 * 图表点击选中的显示view
 */
public class NewMarkerView extends MarkerView {
    /**
     * Found once in the constructor. Callers fill them through the getters, usually from inside
     * the callback.
     */
    private TextView tvTime;
    private TextView tvContent1;
    private TextView tvContent2;
    private TextView tvContent3;

    private LinearLayout llContent2;
    private LinearLayout llContent3;
    private LinearLayout llMarker;

    /**
     * Optional. While it is null, refreshContent formats the value but passes it to no one.
     */
    private ContentCallback callBack;

    /**
     * Gets the value from the selected entry's getX() and a y value already converted to a string,
     * each time the marker is redrawn.
     */
    public interface ContentCallback {
        void onContent(float rawXValue, String yValue);
    }

    /**
     * layoutResource is expected to contain every id looked up below. Any id it lacks leaves that
     * field null.
     */
    public NewMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // find your layout components
        tvTime = findViewById(R.id.tv_marker_time);
        tvContent1 = findViewById(R.id.tv_marker_content1);
        tvContent2 = findViewById(R.id.tv_marker_content2);
        tvContent3 = findViewById(R.id.tv_marker_content3);

        llContent2 = findViewById(R.id.ll_marker_content2);
        llContent3 = findViewById(R.id.ll_marker_content3);
        llMarker = findViewById(R.id.ll_marker);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        float xIndex = e.getX();

        // Formatted with zero decimals and thousands separators enabled, so large readings show as
        // whole grouped numbers.
        String yValue = "" + Utils.formatNumber(e.getY(), 0, true);
        // For candle entries the high replaces the plain y value, so the callback gets the top of
        // the candle.
        if (e instanceof CandleEntry) {
            CandleEntry candleEntry = (CandleEntry) e;
            yValue = "" + Utils.formatNumber(candleEntry.getHigh(), 0, true);

        }
        if (callBack != null) {
            callBack.onContent(xIndex, yValue);
        }

        // The callback runs before the super call. MarkerView.refreshContent measures and lays out
        // the view, so text set in the callback is counted in the marker's size.
        super.refreshContent(e, highlight);
    }

    //override this method to override the default behaviour of getOffset()
    @Override
    public MPPointF getOffset() {
        // An x offset of 0 puts the marker's left edge on the point. An offset of minus its height
        // puts its bottom edge there. For example, a marker 120 px tall is drawn 120 px above the
        // touch.
        return new MPPointF(0, -getHeight());
    }

    public void setCallBack(ContentCallback callBack) {
        this.callBack = callBack;
    }

    public TextView getTvTime() {
        return tvTime;
    }

    public TextView getTvContent1() {
        return tvContent1;
    }

    public TextView getTvContent2() {
        return tvContent2;
    }

    public TextView getTvContent3() {
        return tvContent3;
    }

    public LinearLayout getLlContent2() {
        return llContent2;
    }

    public LinearLayout getLlContent3() {
        return llContent3;
    }

    /**
     * 设置MarkerView的可视状态
     */
    public void setViewVisibility(int visibility) {
        // Only the inner ll_marker container changes visibility. The MarkerView itself is still
        // drawn and positioned.
        llMarker.setVisibility(visibility);
    }
}
