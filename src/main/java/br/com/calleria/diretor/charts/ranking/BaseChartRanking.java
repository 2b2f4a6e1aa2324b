/*
 * Holds the ranking data and the behaviour shared by every ranking chart. The constructor fixes
 * the item order by chart type, and each subclass's BuildChart calls BuildLabels, BuildBarDataSet
 * or BuildLineDataSet, and LineBarCommonSettings or SetChartListeners. Entries take their x index
 * from their position in the stored list, and the selection handler uses that index to find the
 * item again. Labels, entries and the details dialog therefore all depend on the same list order.
 * A flag and the last touched chart are shared between the listener and the dialog so that only
 * one dialog is open at a time.
 */
package br.com.calleria.diretor.charts.ranking;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.pojos.RankingItem;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseChartRanking {
    private Context context;
    private List<RankingItem> ranking_list;
    private Indicador indicador;

    /**
     * Set by the selection listener just before the dialog opens, so the dismiss handler knows
     * which chart to clear.
     */
    private Chart chart_touched;
    /**
     * True while a details dialog is open; further selections are ignored until it is dismissed.
     */
    private boolean is_dialog_showing;
    /**
     * Passed to BuildLabels, where it chooses whether position numbers count up or down.
     */
    private boolean is_ranking_crescente;

    /**
     * Lazily filled palette shared by every instance; see GetColors.
     */
    private static ArrayList<Integer> colors = null;

    public BaseChartRanking(Context context, List<RankingItem> ranking_list, Indicador indicador,
                            boolean is_ranking_crescente) {
        // GetTipoTabela is called from the constructor, so an override must not read subclass
        // fields. Both bar subclasses return Bar and get a reversed copy, while the other types
        // keep the very list the caller passed.
        if (this.GetTipoTabela() == TipoTabela.Bar) {
            // Only the list is copied; the RankingItem objects stay shared with the caller, so
            // changes made to an item, such as the pie chart's Percentage, are visible outside.
            List<RankingItem> ranking_list_reversed = new ArrayList<>(ranking_list);
            Collections.reverse(ranking_list_reversed);

            this.ranking_list = ranking_list_reversed;
        }
        else {
            this.ranking_list = ranking_list;
        }

        this.context = context;
        this.indicador = indicador;
        this.is_ranking_crescente = is_ranking_crescente;
    }

    /**
     * Built on the first call from five library palettes followed by holo blue, then the same list
     * is returned on every later call. Line and bar charts use element 0, while pie charts cycle
     * through all of them.
     */
    public static ArrayList<Integer> GetColors() {
        if (colors == null) {
            colors = new ArrayList<>();
            for (int color : ColorTemplate.JOYFUL_COLORS) {
                colors.add(color);
            }
            for (int color : ColorTemplate.COLORFUL_COLORS) {
                colors.add(color);
            }
            for (int color : ColorTemplate.VORDIPLOM_COLORS) {
                colors.add(color);
            }
            for (int color : ColorTemplate.LIBERTY_COLORS) {
                colors.add(color);
            }
            for (int color : ColorTemplate.PASTEL_COLORS) {
                colors.add(color);
            }
            colors.add(ColorTemplate.getHoloBlue());
        }

        return colors;
    }

    protected List<RankingItem> GetRankingList() {
        return ranking_list;
    }

    /**
     * 265 dp converted to pixels for the current screen, e.g. 530 px at density 2.0.
     */
    protected int GetMinimumHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 265,
                context.getResources().getDisplayMetrics());
    }

    protected String GetNoDataText() {
        return context.getString(R.string.nenhum_dado_encontrado);
    }

    /**
     * The pattern comes from the indicator, so the dialog shows values in that indicator's own
     * format; a new formatter is built on each call.
     */
    private NumberFormat GetFormatter() {
        return new DecimalFormat(indicador.Formato);
    }

    /**
     * One decimal place, e.g. 12.34 is shown as 12.3.
     */
    public NumberFormat GetPercentageFormatter() {
        return new DecimalFormat("0.0");
    }

    private void OnValueSelected(Entry e) {
        // Stops a second selection from stacking another dialog while one is open.
        if (!is_dialog_showing) {
            is_dialog_showing = true;
            // The entry's x index is its position in ranking_list, as set by BuildEntries,
            // BuildBarEntries and the pie chart's entries, so it maps straight back to the item.
            String title = ranking_list.get(e.getXIndex()).Segmentada;
            String content = "";

            //Calculate value format
            content += "Valor: " + GetFormatter().format(e.getVal());

            // Percentage is filled only by PieChartRanking.BuildChart, so only pie charts add this
            // line.
            if (GetTipoTabela() == TipoTabela.Pie) {
                content += "\nValor(%): " + GetPercentageFormatter().format(ranking_list.get(e.getXIndex()).Percentage) + "%";
            }

            new MaterialDialog.Builder(context)
                    .title(title)
                    .content(content)
                    .positiveText(context.getResources().getString(R.string.voltar))
                    .positiveColor(ContextCompat.getColor(context, R.color.color_primary))
                    .titleGravity(GravityEnum.CENTER)
                    .contentGravity(GravityEnum.CENTER)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Resetting the flag lets the next selection open a dialog, and
                            // clearing highlights removes the selection marker from the chart that
                            // was touched.
                            is_dialog_showing = false;
                            chart_touched.highlightValues(null);
                        }
                    }).show();
        }
    }

    protected void SetChartListeners(final Chart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Must be recorded before OnValueSelected runs, because the dismiss handler reads
                // it.
                chart_touched = chart;
                OnValueSelected(e);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Each label is a position number plus the first word of Segmentada. Numbering keeps an item's
     * number the same whatever the chart type. With three items and is_ranking_crescente false, a
     * line or pie chart labels them 1, 2, 3. A bar chart, whose list is reversed, labels them 3,
     * 2, 1, which again gives the caller's first item 1. With is_ranking_crescente true, the
     * caller's first item gets 3 in both cases.
     */
    protected List<String> BuildLabels() {
        List<String> labels = new ArrayList<>();
        boolean is_bar_chart = GetTipoTabela() == TipoTabela.Bar;
        boolean is_position_ascending = !is_ranking_crescente;

        int first = 1;
        int last = ranking_list.size();

        if (is_bar_chart) {
            first = ranking_list.size();
            last = 1;
        }

        int current_position_number = is_position_ascending ? first : last;

        for (RankingItem ranking_item : ranking_list) {
            int space_index = ranking_item.Segmentada.indexOf(' ');

            // For example, "Zona Norte" gives "1º, Zona" and "Centro" gives "1º, Centro"; an empty
            // name gives "1º, ".
            if (space_index == -1) {
                //This is if when have no spaces, in case it's only one word.
                space_index = ranking_item.Segmentada.length();
            }

            String short_name = ranking_item.Segmentada.substring(0, space_index);

            labels.add(String.format("%sº, %s", current_position_number, short_name));

            // Bar charts step the opposite way because their list runs in reverse.
            if (is_position_ascending) {
                if (!is_bar_chart) {
                    current_position_number++;
                }
                else {
                    current_position_number--;
                }
            }
            else {
                if (!is_bar_chart) {
                    current_position_number--;
                }
                else {
                    current_position_number++;
                }
            }
        }
        return labels;
    }

    private List<Entry> BuildEntries() {
        List<Entry> entries = new ArrayList<>();
        // The x index i ties each entry to ranking_list.get(i); Valor is narrowed to float.
        for (int i = 0; i < ranking_list.size(); i++) {
            RankingItem ranking_item = ranking_list.get(i);
            entries.add(new Entry(ranking_item.Valor.floatValue(), i));
        }
        return entries;
    }

    private List<BarEntry> BuildBarEntries() {
        List<BarEntry> bar_entries = new ArrayList<>();
        for (int i = 0; i < ranking_list.size(); i++) {
            RankingItem ranking_item = ranking_list.get(i);
            // Same indexing as BuildEntries, so bar selections also map back to ranking_list.
            bar_entries.add(new BarEntry(ranking_item.Valor.floatValue(), i));
        }
        return bar_entries;
    }

    /**
     * Cubic line in the first palette colour with size-4 circles, plotted against the right Y
     * axis.
     */
    protected LineDataSet BuildLineDataSet() {
        List<Entry> entries = BuildEntries();

        int color = GetColors().get(0);
        LineDataSet line_data_set = new LineDataSet(entries, "");
        line_data_set.setColor(color);
        line_data_set.setCircleColor(color);
        line_data_set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        line_data_set.setCircleSize(4f);
        line_data_set.setDrawCubic(true);
        return line_data_set;
    }

    protected BarDataSet BuildBarDataSet() {
        List<BarEntry> entries = BuildBarEntries();

        int color = GetColors().get(0);
        BarDataSet bar_data_set = new BarDataSet(entries, "");
        bar_data_set.setColor(color);

        return bar_data_set;
    }

    /**
     * Shared by the line and vertical bar charts and called after setData. It hides X labels and
     * formats the left axis with LargeValueFormatter. It sets the legend's position, form and wrap
     * and then disables it, so none of those show. It allows horizontal zoom only, registers the
     * selection listener and sets the minimum height.
     */
    protected void LineBarCommonSettings(BarLineChartBase<?> chart) {
        XAxis x_axis = chart.getXAxis();
        x_axis.setPosition(XAxis.XAxisPosition.BOTTOM);
        x_axis.setLabelsToSkip(0);
        x_axis.setDrawLabels(false);

        YAxis y_axis = chart.getAxisLeft();
        y_axis.setValueFormatter(new LargeValueFormatter());

        Legend legend = chart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setWordWrapEnabled(true);
        legend.setEnabled(false);

        chart.setDescription(null);
        chart.setHighlightPerDragEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);

        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisLeft().setDrawLabels(true);

        chart.setNoDataText(GetNoDataText());

        SetChartListeners(chart);

        chart.setMinimumHeight(GetMinimumHeight());
    }

    /**
     * Called from the constructor to choose the list order, and from BuildLabels and
     * OnValueSelected.
     */
    public abstract TipoTabela GetTipoTabela();

    /**
     * Entry point for callers; each subclass casts chart_view to its own chart class.
     */
    public abstract void InitializeChartData(Context context, View chart_view);
}
