/* Stand-in for the chart library: see charts.Chart. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of a chart. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;
    private int valueTextColor;
    private boolean drawValues = true;

    @SafeVarargs
    protected ChartData(T... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<T> getDataSets() { return dataSets; }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMax() {
        float max = 0;
        for (T set : dataSets) {
            for (Entry entry : set.getEntries()) {
                max = Math.max(max, entry.getX());
            }
        }
        return max;
    }

    @SuppressWarnings("unchecked")
    public void addEntry(Entry entry, int dataSetIndex) {
        ((DataSet<Entry>) dataSets.get(dataSetIndex)).addEntry(entry);
    }

    /**
     * Does nothing here, unlike MPAndroidChart, which recalculates the data's minimum and maximum.
     */
    public void notifyDataChanged() { }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }
}
