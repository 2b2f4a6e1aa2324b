// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.components;

/** Keeps the x axis settings of a chart. */
public class XAxis {
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position;
    private int labelsToSkip = -1;
    private boolean drawLabels = true;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public XAxisPosition getPosition() { return position; }
    /** -1 (the default) lets the chart choose; 0 shows every label. */
    public void setLabelsToSkip(int count) { labelsToSkip = count; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
}
