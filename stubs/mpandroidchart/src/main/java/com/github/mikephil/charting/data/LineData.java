// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData() { }
    public LineData(List<String> xVals, List<ILineDataSet> dataSets) { super(xVals, dataSets); }
}
