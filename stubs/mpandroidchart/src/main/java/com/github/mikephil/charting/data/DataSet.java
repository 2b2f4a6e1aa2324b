// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Keeps a labelled list of entries, their colours and the value text colour. */
public abstract class DataSet<E extends Entry> implements IDataSet<E> {
    private final List<E> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private int valueTextColor = 0xFF000000;

    public DataSet(List<E> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<E>();
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return entries.size(); }
    @Override public E getEntryForIndex(int index) { return entries.get(index); }

    @Override
    public E getEntryForXIndex(int xIndex) {
        for (E e : entries) {
            if (e.getXIndex() == xIndex) return e;
        }
        return null;
    }

    public void setColor(int color) { colors.clear(); colors.add(color); }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public int getColor() { return getColor(0); }
    @Override public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setValueTextColor(int color) { valueTextColor = color; }
}
