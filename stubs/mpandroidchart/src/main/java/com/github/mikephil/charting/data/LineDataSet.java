// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private int circleColor = 0xFF8CEAFF;
    private float circleSize = 8f;
    private boolean drawCubic;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    /**
     * The setters here only store values that nothing reads; MPAndroidChart draws the line with
     * them.
     */
    public void setCircleColor(int color) { circleColor = color; }
    public void setCircleSize(float size) { circleSize = size; }
    public void setDrawCubic(boolean enabled) { drawCubic = enabled; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
}
