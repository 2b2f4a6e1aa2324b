// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/** Keeps the settings of a left or right y axis. */
public class YAxis {
    public enum AxisDependency { LEFT, RIGHT }

    private boolean enabled = true;
    private boolean drawLabels = true;
    private boolean showOnlyMinMax;
    private int textColor = 0xFF000000;
    private float textSize = 10f;
    private YAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setShowOnlyMinMax(boolean enabled) { showOnlyMinMax = enabled; }
    public void setTextColor(int color) { textColor = color; }
    public void setTextSize(float size) { textSize = size; }
    public void setValueFormatter(YAxisValueFormatter formatter) { valueFormatter = formatter; }
    public YAxisValueFormatter getValueFormatter() { return valueFormatter; }
}
