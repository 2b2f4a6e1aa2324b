// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** What the chart data and views read from any data set. */
public interface IDataSet<E extends Entry> {
    String getLabel();
    int getEntryCount();
    E getEntryForIndex(int index);
    /** The entry whose x index is xIndex, or null. */
    E getEntryForXIndex(int xIndex);
    /** Colour of the i-th entry; the colour list repeats when shorter. */
    int getColor(int index);
}
