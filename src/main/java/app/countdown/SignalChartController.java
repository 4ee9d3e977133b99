/*
 * Drives a line chart that plots a scrolling series of percentage readings. The constructor turns
 * off touch interaction, the legend, the description and all axis drawing. It fixes the left axis
 * range and installs a single data set seeded with a point at (0, 0). addEntry then appends each
 * reading at the next x index and limits the view to 100 x units.
 */
package app.countdown;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import ca.zennera.perijamini.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public final class SignalChartController {
   private final Context context;
   private final LineChart signalChart;
   private LineDataSet signalSeries;
   private LineData chartData;

   public SignalChartController(Context context, LineChart signalChart) {
      this.context = context;
      this.signalChart = signalChart;
      this.signalChart.getDescription().setEnabled(false);
      this.signalChart.setDragEnabled(false);
      this.signalChart.setDrawGridBackground(false);
      this.signalChart.setPinchZoom(false);
      this.signalChart.setDrawBorders(false);
      // The extra 100 on the right leaves blank space beside the newest point.
      this.signalChart.setExtraOffsets(0.0F, 0.0F, 100.0F, 0.0F);
      this.signalChart.setScaleEnabled(false);
      this.signalChart.getLegend().setEnabled(false);
      this.signalChart.setHighlightPerTapEnabled(false);
      this.signalChart.setNoDataText("");
      this.configureAxes();
      this.signalSeries = this.createSeries();
      // chartData keeps the same LineData the chart renders, so addEntry can append to it
      // directly.
      LineData data = new LineData(this.signalSeries);
      data.setValueTextColor(Color.WHITE);
      this.signalChart.setData(data);
      this.chartData = data;
   }

   private final LineDataSet createSeries() {
      List<Entry> entries = new ArrayList<>();
      // With this seed point and x taken from the entry count, the first reading lands at x = 1.
      entries.add(new Entry(0.0F, 0.0F));
      LineDataSet series = new LineDataSet(entries, "Signal Data");
      series.setDrawCircles(false);
      series.setCircleColor(Color.GREEN);
      series.setColor(ContextCompat.getColor(this.context, R.color.colorAccent));
      series.setLineWidth(1.0F);
      series.setHighLightColor(ContextCompat.getColor(this.context, R.color.colorAccent));
      series.setCircleRadius(1.0F);
      series.setMode(LineDataSet.Mode.CUBIC_BEZIER);
      return series;
   }

   private final void configureAxes() {
      YAxis axis = this.signalChart.getAxisLeft();
      axis.setDrawGridLines(false);
      // With a fixed range of -10 to 100, the scale does not follow the data as readings change.
      axis.setAxisMinimum(-10.0F);
      axis.setAxisMaximum(100.0F);
      axis.setGranularity(1.0F);
      axis.setDrawLabels(false);
      axis.setDrawGridLines(false);
      axis.setDrawAxisLine(false);
      axis = this.signalChart.getAxisRight();
      axis.setDrawAxisLine(false);
      axis.setDrawLabels(false);
      axis.setDrawGridLines(false);
      this.signalChart.getXAxis().setDrawLabels(false);
      this.signalChart.getXAxis().setDrawAxisLine(false);
      this.signalChart.getXAxis().setDrawGridLines(false);
      this.signalChart.getXAxis().setGranularity(1.0F);
   }

   public final void addEntry(int percentage) {
      // New points are appended at the next x position and the view scrolls along
      this.chartData.addEntry(new Entry(this.signalSeries.getEntryCount(), percentage), 0);
      // Both the data and the chart must be told about the change before the view is rescaled and
      // moved.
      this.chartData.notifyDataChanged();
      this.signalChart.notifyDataSetChanged();
      this.signalChart.setVisibleXRangeMaximum(100.0F);
      // The target is the entry count, which is one past the newest x index.
      this.signalChart.moveViewToX(this.chartData.getEntryCount());
   }
}
