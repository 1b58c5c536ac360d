// Small stand-in for MPAndroidChart 3.0.x (not served by the registries here): only the members this app uses.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Base chart view: keeps the data, the x axis, legend, description, marker and the selected
 * value. Selecting a value (highlightValue or a touch) calls the marker's refreshContent with the
 * selected entry.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private String noDataText = "No chart data available.";
    private IMarker marker;
    protected Highlight mHighlight;
    protected Entry mHighlightedEntry;
    /** Share of the entries drawn, animated from 0 to 1 by animateX. */
    protected float mPhaseX = 1f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets new data, drops the selection and recomputes the axes. */
    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightedEntry = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data and the selection. */
    public void clear() {
        mData = null;
        mHighlight = null;
        mHighlightedEntry = null;
        invalidate();
    }

    /** Recomputes axis ranges and offsets after the data changed. */
    public abstract void notifyDataSetChanged();

    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    public String getNoDataText() {
        return noDataText;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    /** Draws the entries from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseX = 0f;
        animator.start();
    }

    /** Selects the entry of data set dataSetIndex nearest to x; a negative index clears. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry e = dataSetIndex < 0 ? null : findEntry(x, dataSetIndex);
        highlightValue(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex));
    }

    /**
     * Selects the entry the highlight points at (the one of its data set nearest to its x) and
     * passes it to the marker; null clears the selection.
     */
    public void highlightValue(Highlight high) {
        Entry e = high == null ? null : findEntry(high.getX(), high.getDataSetIndex());
        if (e == null) {
            mHighlight = null;
            mHighlightedEntry = null;
        } else {
            mHighlight = high;
            mHighlightedEntry = e;
            if (marker != null) marker.refreshContent(e, high);
        }
        invalidate();
    }

    /** The entry of data set dataSetIndex whose x is nearest to x, or null. */
    protected Entry findEntry(float x, int dataSetIndex) {
        if (mData == null) return null;
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(dataSetIndex);
        if (set == null) return null;
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e != null && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) best = e;
        }
        return best;
    }
}
