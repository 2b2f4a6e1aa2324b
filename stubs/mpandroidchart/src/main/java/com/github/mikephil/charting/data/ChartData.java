// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The x labels of a chart and its data sets, with the value settings applied to all of them. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<String> xVals;
    protected final List<T> dataSets = new ArrayList<>();
    private boolean highlightEnabled = true;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;
    private float valueTextSize = 10f;

    public ChartData() { this(null, null); }

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        if (dataSets != null) this.dataSets.addAll(dataSets);
    }

    public int getXValCount() { return xVals.size(); }
    public List<T> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(T dataSet) { dataSets.add(dataSet); }

    /** The entry a highlight points at, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        return set == null ? null : set.getEntryForXIndex(h.getXIndex());
    }

    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueTextSize(float size) { valueTextSize = size; }
}
