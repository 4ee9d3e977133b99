/* Stand-in for the chart library: see charts.Chart. */
package com.github.mikephil.charting.data;

/** A point of a data set. */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }

    public float getY() { return y; }
}
