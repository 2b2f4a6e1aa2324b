// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

/** Shortens large values with a thousands suffix, e.g. 1500 -> "1.5k", 2000000 -> "2m". */
public class LargeValueFormatter implements ValueFormatter, YAxisValueFormatter {
    private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};
    private final DecimalFormat format = new DecimalFormat("0.#");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) { return format(value); }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) { return format(value); }

    private String format(double value) {
        double abs = Math.abs(value);
        int i = 0;
        while (i < SUFFIXES.length - 1 && abs >= 1000) { abs /= 1000; i++; }
        // One decimal; rounding up to 1000 moves to the next suffix (999999 -> "1m").
        if (i < SUFFIXES.length - 1 && Math.round(abs * 10) >= 10000) { abs /= 1000; i++; }
        return format.format(value < 0 ? -abs : abs) + SUFFIXES[i];
    }
}
