/*
 * Stand-in for the chart library (MPAndroidChart is not served where this app is built): the
 * members the app calls, with a plain drawing of the data. Not the library's code.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/** A chart view: axes, data and a visible x range; draws its data scaled into the view. */
public abstract class Chart<T extends ChartData<?>> extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;
    private String noDataText = "No chart data available.";
    private float visibleXRange = Float.MAX_VALUE;
    private float lowestVisibleX;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public XAxis getXAxis() { return xAxis; }

    public T getData() { return data; }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void setNoDataText(String text) { noDataText = text; }

    /**
     * This setting and the five after it have empty bodies here and are ignored; MPAndroidChart
     * applies each one.
     */
    public void setDragEnabled(boolean enabled) { }

    public void setScaleEnabled(boolean enabled) { }

    public void setPinchZoom(boolean enabled) { }

    public void setDrawGridBackground(boolean enabled) { }

    public void setDrawBorders(boolean enabled) { }

    public void setHighlightPerTapEnabled(boolean enabled) { }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        // The offsets become the view's own padding here, while MPAndroidChart leaves the padding
        // alone and adds the offsets inside its viewport.
        setPadding((int) left, (int) top, (int) right, (int) bottom);
    }

    public void notifyDataSetChanged() { invalidate(); }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
        invalidate();
    }

    /** Scrolls so that x is the right edge of the visible range. */
    public void moveViewToX(float x) {
        // MPAndroidChart instead moves the left edge of the viewport to x.
        lowestVisibleX = Math.max(0, x - visibleXRange);
        invalidate();
    }

    /**
     * Here the chart only redraws at once, while MPAndroidChart animates the y values over the
     * given duration.
     */
    public void animateY(int durationMillis) { invalidate(); }

    public float getLowestVisibleX() { return lowestVisibleX; }

    protected float minY() {
        float min = axisLeft.hasMinimum() ? axisLeft.getAxisMinimum() : 0;
        for (DataSet<?> set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                min = axisLeft.hasMinimum() ? min : Math.min(min, entry.getY());
            }
        }
        return min;
    }

    protected float maxY() {
        float max = axisLeft.hasMaximum() ? axisLeft.getAxisMaximum() : 1;
        for (DataSet<?> set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                max = axisLeft.hasMaximum() ? max : Math.max(max, entry.getY());
            }
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            max = Math.max(max, line.getLimit());
        }
        return max;
    }

    protected float xToPixel(float x, float maxX) {
        float range = Math.min(visibleXRange, Math.max(1, maxX - lowestVisibleX));
        return getPaddingLeft() + (x - lowestVisibleX) / range * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    protected float yToPixel(float y) {
        float min = minY();
        float max = maxY();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + height - (y - min) / Math.max(1e-6f, max - min) * height;
    }

    /** Without a size from its parent, a chart takes 50 dp each way. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(32);
            canvas.drawText(noDataText, getPaddingLeft() + 8, getHeight() / 2f, paint);
            return;
        }
        drawData(canvas);
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = yToPixel(line.getLimit());
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(Math.max(1, line.getLineWidth()));
            canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
            paint.setColor(line.getTextColor());
            paint.setTextSize(Math.max(12, line.getTextSize()));
            canvas.drawText(line.getLabel(), getPaddingLeft() + 4, y - 4, paint);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
