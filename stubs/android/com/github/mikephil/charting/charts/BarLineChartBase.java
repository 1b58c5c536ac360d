// Small stand-in for MPAndroidChart 3.0.x (not served by the registries here): only the members this app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart with an x axis and a left and right y axis. Draws plainly: labels, grid, axis lines, the
 * data (by the subclass), the highlight, the legend and the marker. A touch selects the entry
 * nearest to the touched x.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean scaleEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BarLineChartBase(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Kept as a setting; this stand-in never zooms. */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    /**
     * Smallest zoom factors (1 = all data fits). This stand-in never zooms: it always shows all
     * the data, which is scale 1, so there is nothing to limit.
     */
    public void setScaleMinima(float scaleX, float scaleY) {
    }

    /** Width in x units that bars need around their x (half of it on each side); 0 without bars. */
    protected float getBarWidthForRange() {
        return 0f;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            calcMinMax();
        }
        calculateOffsets();
        invalidate();
    }

    protected void calcMinMax() {
        if (mData == null || mData.getEntryCount() == 0) return;
        float half = getBarWidthForRange() / 2f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            float min = mData.getYMin(axis.getAxisDependency());
            float max = mData.getYMax(axis.getAxisDependency());
            if (min > max) {
                min = 0f;
                max = 1f;
            }
            float space = (max - min) * 0.1f;
            axis.calculate(min - space, max + space);
        }
    }

    /** Works out the content area from the label sizes; call after changing axes or data. */
    public void calculateOffsets() {
        float pad = 8f * density;
        float left = pad, right = pad, top = pad, bottom = pad;
        if (mAxisLeft.isEnabled()) left += widestLabel(mAxisLeft) + 4f * density;
        if (mAxisRight.isEnabled()) right += widestLabel(mAxisRight) + 4f * density;
        if (mXAxis.isEnabled()) {
            float h = textHeight(mXAxis) + 4f * density;
            // Any position other than BOTTOM is treated as TOP here; MPAndroidChart also draws
            // BOTH_SIDED labels on both edges and places the INSIDE positions within the content
            // area.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom += h;
            else top += h;
        }
        if (getLegend().isEnabled() && mData != null && mData.getDataSetCount() > 0) {
            bottom += textHeight(getLegend()) + 6f * density;
        }
        mViewPortHandler.getContentRect().set(left, top, Math.max(left + 1, getWidth() - right), Math.max(top + 1, getHeight() - bottom));
    }

    private float widestLabel(AxisBase axis) {
        setTextStyle(axis.getTextSize(), axis.getTextColor());
        float widest = 0f;
        for (float v : axis.computeLabelValues()) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(axis.getFormattedLabel(v))));
        }
        return widest;
    }

    private float textHeight(com.github.mikephil.charting.components.ComponentBase c) {
        return c.getTextSize() * density * 1.2f;
    }

    private void setTextStyle(float sizeDp, int color) {
        textPaint.setTextSize(sizeDp * density);
        textPaint.setColor(color);
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    /** x value to pixel. */
    protected float xPx(float x) {
        RectF r = mViewPortHandler.getContentRect();
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        return r.left + (range == 0f ? 0f : (x - mXAxis.mAxisMinimum) / range * r.width());
    }

    /** y value to pixel on the axis the data set uses. */
    protected float yPx(float y, YAxis.AxisDependency dependency) {
        YAxis axis = dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
        RectF r = mViewPortHandler.getContentRect();
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        return r.bottom - (range == 0f ? 0f : (y - axis.mAxisMinimum) / range * r.height());
    }

    /** Number of entries of a set drawn in the current animation phase. */
    protected int visibleCount(IDataSet<?> set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            setTextStyle(12f, Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getNoDataText(), getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        calculateOffsets();
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        drawHighlight(canvas);
        canvas.restore();
        drawLegend(canvas);
        if (mHighlightedEntry != null && getMarker() != null && mHighlight != null) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            if (set != null) {
                getMarker().draw(canvas, xPx(mHighlightedEntry.getX()), yPx(mHighlightedEntry.getY(), set.getAxisDependency()));
            }
        }
    }

    /** Draws the data sets; each chart type draws its own kind. */
    protected abstract void drawData(Canvas canvas);

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? r.bottom : r.top;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        setTextStyle(mXAxis.getTextSize(), mXAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textY = bottom ? r.bottom + 2f * density + textPaint.getTextSize() : r.top - 4f * density;
        for (float v : mXAxis.computeLabelValues()) {
            float x = xPx(v);
            if (x < r.left - 1 || x > r.right + 1) continue;
            if (mXAxis.isDrawGridLinesEnabled()) {
                paint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, r.top, x, r.bottom, paint);
            }
            String label = mXAxis.getFormattedLabel(v);
            if (label != null) canvas.drawText(label, x, textY, textPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            paint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(r.left, lineY, r.right, lineY, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        setTextStyle(axis.getTextSize(), axis.getTextColor());
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // Y labels are always placed outside the content area, next to their axis line;
        // MPAndroidChart can also draw them inside the chart with YAxisLabelPosition.INSIDE_CHART.
        float textX = left ? r.left - 4f * density : r.right + 4f * density;
        for (float v : axis.computeLabelValues()) {
            float y = yPx(v, axis.getAxisDependency());
            if (y < r.top - 1 || y > r.bottom + 1) continue;
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
            String label = axis.getFormattedLabel(v);
            if (label != null) canvas.drawText(label, textX, y + textPaint.getTextSize() / 3f, textPaint);
        }
        if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0f && axis.mAxisMaximum >= 0f) {
            paint.setColor(Color.GRAY);
            float y = yPx(0f, axis.getAxisDependency());
            canvas.drawLine(r.left, y, r.right, y, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            float x = left ? r.left : r.right;
            canvas.drawLine(x, r.top, x, r.bottom, paint);
        }
    }

    /** Bars side by side or stacked, with their values when the set draws values. */
    protected void drawBars(Canvas canvas, BarData data, boolean drawShadow) {
        if (data == null) return;
        float half = data.getBarWidth() / 2f;
        RectF r = mViewPortHandler.getContentRect();
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            YAxis.AxisDependency dep = set.getAxisDependency();
            for (int i = 0; i < visibleCount(set); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xPx(e.getX() - half), right = xPx(e.getX() + half);
                if (drawShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, r.top, right, r.bottom, paint);
                }
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                // Parts are stacked in order, each starting where the previous one ended, with
                // negative parts included, so a negative part goes back down from the running top.
                // MPAndroidChart instead stacks positive parts upward and negative parts downward
                // from zero, each group separately.
                float base = 0f;
                for (int k = 0; k < parts.length; k++) {
                    paint.setColor(set.getColor(e.getYVals() != null ? k : i));
                    canvas.drawRect(left, yPx(base + parts[k], dep), right, yPx(base, dep), paint);
                    if (set.isDrawValuesEnabled()) {
                        float textY = e.getYVals() != null ? (yPx(base, dep) + yPx(base + parts[k], dep)) / 2f : yPx(base + parts[k], dep) - 2f * density;
                        drawValue(canvas, data.getValueFormatter(), parts[k], e, s, (left + right) / 2f, textY);
                    }
                    base += parts[k];
                }
            }
        }
    }

    /** Lines (straight or horizontally curved), optional fill under them, circles and values. */
    protected void drawLines(Canvas canvas, LineData data) {
        if (data == null) return;
        RectF r = mViewPortHandler.getContentRect();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            LineDataSet style = set instanceof LineDataSet ? (LineDataSet) set : null;
            YAxis.AxisDependency dep = set.getAxisDependency();
            int count = visibleCount(set);
            if (count == 0) continue;
            Path path = new Path();
            float prevX = 0f, prevY = 0f;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPx(e.getX()), y = yPx(e.getY(), dep);
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (style != null && style.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float midX = prevX + (x - prevX) / 2f;
                    path.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (style != null && style.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(prevX, r.bottom);
                fill.lineTo(xPx(set.getEntryForIndex(0).getX()), r.bottom);
                fill.close();
                Drawable drawable = style.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(style.getFillColor());
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                    paint.setAlpha(255);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            // The line width and the circle and hole radii are fixed here, at 1.5, 3 and 1.5 dp.
            // MPAndroidChart reads them from the data set through getLineWidth, getCircleRadius
            // and getCircleHoleRadius.
            paint.setStrokeWidth(1.5f * density);
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPx(e.getX()), y = yPx(e.getY(), dep);
                if (style == null || style.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(i));
                    canvas.drawCircle(x, y, 3f * density, paint);
                    if (style == null || style.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, 1.5f * density, paint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, data.getValueFormatter(), e.getY(), e, s, x, y - 5f * density);
                }
            }
        }
    }

    private void drawValue(Canvas canvas, IValueFormatter formatter, float value, Entry e, int dataSetIndex, float x, float y) {
        String text = formatter != null
                ? formatter.getFormattedValue(value, e, dataSetIndex, mViewPortHandler)
                : (value == (long) value ? String.valueOf((long) value) : String.valueOf(value));
        if (text == null || text.isEmpty()) return;
        setTextStyle(9f, Color.rgb(63, 63, 63));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, textPaint);
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null || mHighlightedEntry == null) return;
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (set == null || !set.isHighlightEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        float x = xPx(mHighlightedEntry.getX());
        float y = yPx(mHighlightedEntry.getY(), set.getAxisDependency());
        int color = set instanceof com.github.mikephil.charting.data.DataSet
                ? ((com.github.mikephil.charting.data.DataSet<?>) set).getHighLightColor() : Color.GRAY;
        if (set instanceof IBarDataSet) {
            float half = getBarWidthForRange() / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setAlpha(120);
            canvas.drawRect(xPx(mHighlightedEntry.getX() - half), y, xPx(mHighlightedEntry.getX() + half), yPx(0f, set.getAxisDependency()), paint);
            paint.setAlpha(255);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(color);
        LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
        if (line == null || line.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(x, r.top, x, r.bottom, paint);
        if (line == null || line.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(r.left, y, r.right, y, paint);
    }

    private void drawLegend(Canvas canvas) {
        if (!getLegend().isEnabled()) return;
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            String[] stack = set instanceof IBarDataSet ? ((IBarDataSet) set).getStackLabels() : new String[0];
            if (stack.length > 1) {
                for (int k = 0; k < stack.length; k++) {
                    labels.add(stack[k]);
                    colors.add(set.getColor(k));
                }
            } else {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
        setTextStyle(getLegend().getTextSize(), getLegend().getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The legend is always one unwrapped row of square forms at the bottom left. No position,
        // form or alignment setting is read here, unlike MPAndroidChart's Legend.
        float size = 8f * density;
        float x = mViewPortHandler.getContentRect().left;
        float y = getHeight() - 4f * density;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            if (label == null || label.isEmpty()) continue;
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y - size, x + size, y, paint);
            x += size + 3f * density;
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + 8f * density;
        }
    }

    /** A touch selects the entry whose x is nearest to the touched x, over all data sets. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getEntryCount() == 0) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        RectF r = mViewPortHandler.getContentRect();
        float x = mXAxis.mAxisMinimum + (event.getX() - r.left) / Math.max(1f, r.width()) * (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
        int bestSet = -1;
        Entry best = null;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) continue;
            Entry e = findEntry(x, s);
            if (e != null && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) {
                best = e;
                bestSet = s;
            }
        }
        if (best != null && (best != mHighlightedEntry || action == MotionEvent.ACTION_DOWN)) {
            highlightValue(new com.github.mikephil.charting.highlight.Highlight(best.getX(), best.getY(), bestSet));
        }
        if (action == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
