// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls;
// views keep settings and hand taps to the listener but do not draw the chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

/** Chart with x labels across its width: a tap at x picks x index floor(x / width * label count). */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean highlightPerDragEnabled = true;
    private boolean drawGridBackground = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDragEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }

    @Override
    protected Highlight highlightAt(float x, float y) {
        return getWidth() <= 0 ? null : highlightForXIndex((int) Math.floor(x / getWidth() * data.getXValCount()));
    }

    /** The first data set with an entry at xIndex, or null. */
    protected Highlight highlightForXIndex(int xIndex) {
        if (xIndex < 0 || xIndex >= data.getXValCount()) return null;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            if (data.getDataSetByIndex(i).getEntryForXIndex(xIndex) != null) return new Highlight(xIndex, i);
        }
        return null;
    }
}
