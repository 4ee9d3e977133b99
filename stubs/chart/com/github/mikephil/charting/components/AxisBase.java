/* Stand-in for the chart library: see charts.Chart. */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** An axis: its range, granularity, what it draws and its limit lines. */
public abstract class AxisBase extends ComponentBase {
    private final List<LimitLine> limitLines = new ArrayList<>();
    private Float minimum;
    private Float maximum;
    private float granularity = 1;
    private int labelCount = 6;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean drawAxisLine = true;

    public void setAxisMinimum(float value) { minimum = value; }

    public void setAxisMaximum(float value) { maximum = value; }

    public boolean hasMinimum() { return minimum != null; }

    public boolean hasMaximum() { return maximum != null; }

    /**
     * Unset gives 0 here; MPAndroidChart computes it from the data.
     */
    public float getAxisMinimum() { return minimum == null ? 0 : minimum; }

    public float getAxisMaximum() { return maximum == null ? 0 : maximum; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    /**
     * Unclamped here; MPAndroidChart keeps it between 2 and 25.
     */
    public void setLabelCount(int count) { labelCount = count; }

    public int getLabelCount() { return labelCount; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public void addLimitLine(LimitLine line) { limitLines.add(line); }

    public void removeAllLimitLines() { limitLines.clear(); }

    public List<LimitLine> getLimitLines() { return limitLines; }
}
