// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls;
// views keep settings and hand taps to the listener but do not draw the chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** Base chart view: keeps data and settings; a tap selects the entry under it (see highlightAt). */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;
    private Highlight[] highlighted;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }

    public void setData(T data) { this.data = data; highlighted = null; invalidate(); }
    public T getData() { return data; }
    public void setDescription(String description) { this.description = description; }
    public void setNoDataText(String text) { noDataText = text; }
    public Legend getLegend() { return legend; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    /** Null clears the highlight. */
    public void highlightValues(Highlight[] highs) { highlighted = highs; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((data == null || data.getDataSetCount() == 0) && noDataText != null) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            Highlight h = data == null ? null : highlightAt(event.getX(), event.getY());
            Entry e = h == null ? null : data.getEntryForHighlight(h);
            if (e == null) {
                highlightValues(null);
                if (listener != null) listener.onNothingSelected();
            } else {
                if (data.isHighlightEnabled()) highlightValues(new Highlight[] {h});
                if (listener != null) listener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
        return true;
    }

    /** The highlight for a tap at (x, y) in view coordinates, or null; data is not null. */
    protected abstract Highlight highlightAt(float x, float y);
}
