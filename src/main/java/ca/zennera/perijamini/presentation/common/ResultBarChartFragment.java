/*
 * Shows the signals from SignalDataDao as a horizontally scrollable bar chart. Each resume
 * subscribes to getLatestSignals(300) on the io scheduler and handles emissions on the main
 * thread. An empty list shows the empty view. Otherwise showResults converts each value with the
 * firmware's conversion mode and the unit setting, uses ResultStatistics to pick the highlighted
 * bar and best result, colors the bars and draws a dashed best-result line. The firmware and DAO
 * fields must be assigned, as ResultBarChartSetters does, before onResume runs.
 */
package ca.zennera.perijamini.presentation.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import analysis.ResultStatistics;
import analysis.ValueFormatting;

import ca.zennera.perijamini.R;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import database.SignalDataDao;
import database.SignalEntity;

import app.ui.binding.ResultBarChartBinding;

import device.Firmware;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import settings.SettingsProvider;

public final class ResultBarChartFragment extends BaseHiltFragment {

    public static final Companion Companion = new Companion(null);

    public SignalDataDao signalDataDao;

    public Firmware firmware;

    /**
     * Replaced with a fresh observable on every resume.
     */
    private io.reactivex.Observable<List<SignalEntity>> dataSingle;

    /**
     * Set by showResults from the statistics before buildBarColors reads it; null means no bar is
     * highlighted.
     */
    private Integer highlightedIndex;

    private ResultBarChartBinding binding;

    private BarChart resultsBarChart;

    /**
     * Cleared rather than disposed in onPause, so the same container can accept the new
     * subscription on the next resume.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private final void addBestResultLine(Integer bestResult) {
        if (bestResult != null) {
            // The best result goes through the same conversion as the bars, so the line lines up
            // with the bar heights.
            LimitLine bestLine = new LimitLine(ValueFormatting.INSTANCE.toDisplayValue(bestResult, getFirmware().getConversionMode(), SettingsProvider.INSTANCE.getUnitSetting()),
                    getString(R.string.best_result));
            bestLine.setLineWidth(1.0F);
            // Dash of length 10, gap of 20, phase 0.
            bestLine.enableDashedLine(10.0F, 20.0F, 0.0F);
            bestLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            bestLine.setTextSize(12.0F);
            Context context = getContext();
            if (context != null) {
                bestLine.setLineColor(ContextCompat.getColor(context, R.color.colorAccent));
                bestLine.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            }
            YAxis axisLeft = resultsBarChart.getAxisLeft();
            // Existing limit lines are removed first, so repeated emissions do not stack several
            // best-result lines.
            axisLeft.removeAllLimitLines();
            axisLeft.addLimitLine(bestLine);
        }
    }

    /**
     * Example: 5 items, firstCurrentIndex 2, highlightedIndex 3 gives deprecated, deprecated,
     * default, highlight, default; with highlightedIndex 0 instead, index 0 becomes highlight,
     * because the highlight takes precedence over the deprecated color.
     */
    private final List<Integer> buildBarColors(List<SignalEntity> list, int firstCurrentIndex, int defaultColor, int highlightColor, int deprecatedColor) {
        int size = list.size();
        ArrayList<Integer> colors = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            Integer highlightedIndex = this.highlightedIndex;
            // The highlighted bar gets its own color; bars before the first current index get the deprecated color
            colors.add(Integer.valueOf(highlightedIndex == null || i != highlightedIndex.intValue() ? i >= firstCurrentIndex ? defaultColor : deprecatedColor : highlightColor));
        }
        return colors;
    }

    private final void showResults(List<SignalEntity> list) {
        // Pinch scaling is turned off; with dragging on and a 14-bar window set below, the user
        // scrolls horizontally instead.
        resultsBarChart.setScaleEnabled(false);
        configureChart();
        ArrayList<BarEntry> entries = new ArrayList<>();
        // The x value is the list position, so bars follow the order the DAO emits.
        int index = 0;
        for (SignalEntity signal : list) {
            entries.add(new BarEntry(index, ValueFormatting.INSTANCE.toDisplayValue(signal.getValue(), getFirmware().getConversionMode(), SettingsProvider.INSTANCE.getUnitSetting())));
            index++;
        }
        ResultStatistics statistics = new ResultStatistics(list);
        statistics.getBestResult();
        int bestResult = statistics.getBestResult();
        // Must be assigned before buildBarColors runs further down.
        highlightedIndex = statistics.getHighlightIndex();
        BarDataSet dataSet = new BarDataSet(entries, "BarDataSet");
        BarData barData = new BarData(dataSet);
        Context context = getContext();
        // Colors and the best-result line are applied only while a context is available; otherwise
        // the bars keep the chart library's own default color.
        if (context != null) {
            barData.setValueTextColor(ContextCompat.getColor(context, R.color.barChartDefault));
            int defaultColor = ContextCompat.getColor(context, R.color.barChartDefault);
            int highlightColor = ContextCompat.getColor(context, R.color.barChartHighlight);
            int deprecatedColor = ContextCompat.getColor(context, R.color.barChartDeprecated);
            dataSet.setColor(defaultColor);
            dataSet.setHighLightColor(highlightColor);
            // The empty-list guard matters only if showResults is called directly; onResume
            // already sends empty lists to the empty view.
            if (!list.isEmpty()) {
                addBestResultLine(bestResult);
                dataSet.setColors(buildBarColors(list, statistics.getFirstCurrentIndex(), defaultColor, highlightColor, deprecatedColor));
            }
        }
        barData.setBarWidth(0.7F);
        resultsBarChart.setData(barData);
        // Value labels are hidden for the data now attached to the chart.
        barData.setDrawValues(false);
        resultsBarChart.setDragEnabled(true);
        resultsBarChart.getXAxis().setLabelCount(entries.size());
        resultsBarChart.animateY(1000);
        resultsBarChart.invalidate();
        // Example: with 300 entries, 14 bars are visible and moveViewToX(300) scrolls to the end,
        // showing the last entries in list order.
        resultsBarChart.setVisibleXRangeMaximum(14.0F);
        resultsBarChart.moveViewToX(entries.size());
    }

    private final void configureChart() {
        YAxis axisLeft = resultsBarChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        // Bars always start from zero, whatever the smallest value.
        axisLeft.setAxisMinimum(0.0F);
        axisLeft.setGranularity(1.0F);
        axisLeft.setDrawLabels(false);
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawAxisLine(false);
        YAxis axisRight = resultsBarChart.getAxisRight();
        axisRight.setDrawAxisLine(false);
        axisRight.setDrawLabels(false);
        axisRight.setDrawGridLines(false);
        resultsBarChart.getXAxis().setDrawLabels(false);
        resultsBarChart.getXAxis().setDrawAxisLine(false);
        resultsBarChart.getXAxis().setDrawGridLines(false);
        resultsBarChart.getXAxis().setGranularity(1.0F);
        resultsBarChart.getDescription().setEnabled(false);
        resultsBarChart.getLegend().setEnabled(false);
    }

    private final ResultBarChartBinding getBinding() {
        return binding;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the current subscription, so no emission touches the chart while the fragment is
        // paused.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried again on each resume, so returning to the fragment reloads the data; every
        // emission redraws the chart.
        io.reactivex.Observable<List<SignalEntity>> single = getSignalDataDao().getLatestSignals(300);
        dataSingle = single;
        io.reactivex.Observable<List<SignalEntity>> subscribedOn;
        io.reactivex.Observable<List<SignalEntity>> observedOn;
        io.reactivex.disposables.Disposable disposable;
        // Load on a background scheduler, update the chart on the main thread
        if (single != null && (subscribedOn = single.subscribeOn(io.reactivex.schedulers.Schedulers.io())) != null && (observedOn = subscribedOn.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())) != null) {
            disposable = observedOn.subscribe(list -> {
                // An empty result hides the chart and shows the empty view.
                if (list.isEmpty()) {
                    resultsBarChart.setVisibility(View.GONE);
                    getBinding().emptyView.setVisibility(View.VISIBLE);
                } else {
                    showResults(list);
                    resultsBarChart.setVisibility(View.VISIBLE);
                    getBinding().emptyView.setVisibility(View.GONE);
                }
            });
        } else {
            disposable = null;
        }
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public final Firmware getFirmware() {
        return firmware;
    }

    public final SignalDataDao getSignalDataDao() {
        return signalDataDao;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding and chart reference are set here; onResume and showResults rely on them, and
        // the fragment lifecycle runs onCreateView before onResume.
        binding = ResultBarChartBinding.inflate(inflater, container, false);
        resultsBarChart = getBinding().resultsBarChart;
        return getBinding().getRootLayout();
    }

    /**
     * Holds no members; the constructor that takes the marker only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
