// Small stand-in for MPAndroidChart 3.0.x (not served by the registries here): only the members this app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;

/** Bars and lines in one chart, drawn in the draw order. */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    public enum DrawOrder {
        BAR,
        LINE
    }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) this.drawOrder = order;
    }

    public CombinedData getCombinedData() {
        return mData;
    }

    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    @Override
    protected float getBarWidthForRange() {
        BarData bars = getBarData();
        return bars == null ? 0f : bars.getBarWidth();
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR) drawBars(canvas, mData.getBarData(), false);
            else drawLines(canvas, mData.getLineData());
        }
    }
}
