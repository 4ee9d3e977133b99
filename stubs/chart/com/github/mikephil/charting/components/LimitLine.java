/* Stand-in for the chart library: see charts.Chart. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A horizontal line at a value, with a label. */
public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private final float limit;
    private final String label;
    private float lineWidth = 2;
    private float textSize = 12;
    private int lineColor = Color.RED;
    private int textColor = Color.BLACK;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() { return limit; }

    public String getLabel() { return label; }

    public void setLineWidth(float width) { lineWidth = width; }

    public float getLineWidth() { return lineWidth; }

    /**
     * Does nothing in this stub, unlike MPAndroidChart, where it makes the limit line dashed.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { }

    public void setLabelPosition(LimitLabelPosition position) { labelPosition = position; }

    public void setTextSize(float size) { textSize = size; }

    public float getTextSize() { return textSize; }

    public void setLineColor(int color) { lineColor = color; }

    public int getLineColor() { return lineColor; }

    public void setTextColor(int color) { textColor = color; }

    public int getTextColor() { return textColor; }
}
