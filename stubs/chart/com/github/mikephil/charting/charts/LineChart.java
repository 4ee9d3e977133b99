/* Stand-in for the chart library: see Chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/** Draws each data set as a polyline through its entries. */
public class LineChart extends Chart<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float maxX = getData().getXMax();
        for (LineDataSet set : getData().getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(Math.max(1, set.getLineWidth()));
            paint.setStyle(Paint.Style.STROKE);
            List<Entry> entries = set.getEntries();
            // Straight segments only, ignoring the set's mode and circles; MPAndroidChart draws
            // stepped and Bézier modes and circle markers.
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1);
                Entry b = entries.get(i);
                canvas.drawLine(xToPixel(a.getX(), maxX), yToPixel(a.getY()), xToPixel(b.getX(), maxX), yToPixel(b.getY()), paint);
            }
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
