// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<Entry> entries, String label) { super(entries, label); }

    public void setSliceSpace(float space) { sliceSpace = space; }
    public void setSelectionShift(float shift) { selectionShift = shift; }
}
