// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

/** Formats the value text of an entry. */
public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
