// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls;
// views keep settings and hand taps to the listener but do not draw the chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
}
