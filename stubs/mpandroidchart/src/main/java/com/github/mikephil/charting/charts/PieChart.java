// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls;
// views keep settings and hand taps to the listener but do not draw the chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Pie of the first data set's entries. A tap picks the slice by its angle around the view centre,
 * measured clockwise from 3 o'clock minus the rotation angle, each slice spanning its share of the total.
 */
public class PieChart extends Chart<PieData> {
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private boolean drawSliceText = true;
    private boolean drawHole = true;
    private float rotationAngle;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setDrawSliceText(boolean enabled) { drawSliceText = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    @Override
    protected Highlight highlightAt(float x, float y) {
        PieDataSet set = data.getDataSetByIndex(0);
        int n = set == null ? 0 : set.getEntryCount();
        double total = 0;
        for (int i = 0; i < n; i++) total += Math.abs(set.getEntryForIndex(i).getVal());
        if (total <= 0) return null;
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f)) - rotationAngle;
        angle = (angle % 360 + 360) % 360;
        double end = 0;
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            end += Math.abs(e.getVal()) / total * 360;
            if (angle < end || i == n - 1) return new Highlight(e.getXIndex(), 0);
        }
        return null;
    }
}
