// Small stand-in for MPAndroidChart 3.0.x (not served by the registries here): only the members this app uses.
package com.github.mikephil.charting.data;

/** One value at a position on the x axis. */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    protected void setY(float y) {
        this.y = y;
    }
}
