// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** Shares its x labels with a bar and a line part; its data sets are the bar sets followed by the line sets. */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private BarData barData;
    private LineData lineData;

    public CombinedData(List<String> xVals) { super(xVals, null); }

    public void setData(BarData data) { barData = data; collect(); }
    public void setData(LineData data) { lineData = data; collect(); }

    private void collect() {
        dataSets.clear();
        if (barData != null) dataSets.addAll(barData.getDataSets());
        if (lineData != null) dataSets.addAll(lineData.getDataSets());
    }
}
