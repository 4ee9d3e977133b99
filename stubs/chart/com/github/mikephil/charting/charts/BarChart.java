/* Stand-in for the chart library: see Chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Draws one bar per entry, in the data set's colour for that bar. */
public class BarChart extends Chart<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float maxX = getData().getXMax() + 1;
        float half = getData().getBarWidth() / 2;
        for (BarDataSet set : getData().getDataSets()) {
            List<? extends Entry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                paint.setColor(set.getColor(i));
                // Each bar is centred at x + 0.5 here, while MPAndroidChart centres each bar on
                // its entry's x.
                canvas.drawRect(xToPixel(entry.getX() + 0.5f - half, maxX), yToPixel(entry.getY()),
                        xToPixel(entry.getX() + 0.5f + half, maxX), yToPixel(Math.max(0, minY())), paint);
            }
        }
    }
}
