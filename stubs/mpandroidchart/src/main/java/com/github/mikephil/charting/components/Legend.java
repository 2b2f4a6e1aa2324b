// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.components;

/** Keeps the legend settings of a chart. */
public class Legend {
    public enum LegendPosition { BELOW_CHART_LEFT }

    public enum LegendForm { CIRCLE }

    private boolean enabled = true;
    private LegendPosition position;
    private LegendForm form;
    private boolean wordWrapEnabled;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setPosition(LegendPosition position) { this.position = position; }
    public LegendPosition getPosition() { return position; }
    public void setForm(LegendForm form) { this.form = form; }
    public void setWordWrapEnabled(boolean enabled) { wordWrapEnabled = enabled; }
}
