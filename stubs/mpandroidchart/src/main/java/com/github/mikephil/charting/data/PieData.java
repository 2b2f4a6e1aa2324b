// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

/** Pie data holds a single data set; its entries are the slices. */
public class PieData extends ChartData<PieDataSet> {
    public PieData(List<String> xVals, PieDataSet dataSet) { super(xVals, Collections.singletonList(dataSet)); }
}
