// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls;
// views keep settings and hand taps to the listener but do not draw the chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.highlight.Highlight;

/** Bars run sideways with x index 0 at the bottom: a tap at y picks floor((height - y) / height * label count). */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) { super(context); }
    public HorizontalBarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected Highlight highlightAt(float x, float y) {
        int h = getHeight();
        return h <= 0 ? null : highlightForXIndex((int) Math.floor((h - y) / h * getData().getXValCount()));
    }
}
