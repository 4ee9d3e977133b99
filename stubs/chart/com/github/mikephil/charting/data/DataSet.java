/* Stand-in for the chart library: see charts.Chart. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Entries with a label and colours: one colour, or one for each entry in turn. */
public abstract class DataSet<E extends Entry> {
    private final List<E> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>(List.of(Color.rgb(140, 234, 255)));
    private int highLightColor = Color.rgb(255, 187, 115);

    protected DataSet(List<E> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public List<E> getEntries() { return entries; }

    public String getLabel() { return label; }

    public int getEntryCount() { return entries.size(); }

    /**
     * Adds even a null entry and keeps no bounds, unlike the library, which skips a null entry and
     * updates the set's minimum and maximum.
     */
    public void addEntry(E entry) { entries.add(entry); }

    public void setColor(int color) { colors = new ArrayList<>(List.of(color)); }

    public void setColors(List<Integer> colors) { this.colors = new ArrayList<>(colors); }

    public int getColor() { return colors.get(0); }

    public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setHighLightColor(int color) { highLightColor = color; }

    public int getHighLightColor() { return highLightColor; }
}
