// Small stand-in for MPAndroidChart 3.0.x (not served by the registries here): only the members this app uses.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A line through its entries, optionally curved, filled and with circles. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    /**
     * Only two drawing modes are declared here, while the MPAndroidChart enum also has STEPPED and
     * CUBIC_BEZIER.
     */
    public enum Mode {
        LINEAR,
        HORIZONTAL_BEZIER
    }

    private Mode mode = Mode.LINEAR;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawFilled = false;
    private int fillColor = 0xFF8CEAFF;
    private Drawable fillDrawable;
    private boolean drawHorizontalHighlightIndicator = true;
    private boolean drawVerticalHighlightIndicator = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        this.fillDrawable = null;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        this.drawHorizontalHighlightIndicator = enabled;
    }

    public boolean isHorizontalHighlightIndicatorEnabled() {
        return drawHorizontalHighlightIndicator;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        this.drawVerticalHighlightIndicator = enabled;
    }

    public boolean isVerticalHighlightIndicatorEnabled() {
        return drawVerticalHighlightIndicator;
    }
}
