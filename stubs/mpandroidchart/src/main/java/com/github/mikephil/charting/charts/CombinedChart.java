// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls;
// views keep settings and hand taps to the listener but do not draw the chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder { BAR, LINE }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};

    public CombinedChart(Context context) { super(context); }
    public CombinedChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDrawOrder(DrawOrder[] order) { drawOrder = order; }
}
