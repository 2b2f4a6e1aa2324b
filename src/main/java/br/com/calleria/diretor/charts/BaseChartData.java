/*
 * Turns a list of Indicador series into a ChartTypeData that holds date texts for each point and,
 * for each indicador, its values with colors and percentages. Subclasses then draw that data into
 * MPAndroidChart views, using the shared helpers here to build data sets, apply common axis and
 * legend settings, and open a dialog when a value is tapped. BuildChartDataSet must run before
 * InitializeChartData or BuildChart, because those read chart_type_data and draw nothing while it
 * is null. The palette and global_color_index are static, so colors keep advancing across
 * instances until ResetGlobalColorIndex is called.
 */
package br.com.calleria.diretor.charts;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.enums.PeriodoChart;
import br.com.calleria.diretor.enums.TipoComparacao;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.models.DadosIndicador;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.pojos.ChartIndicador;
import br.com.calleria.diretor.pojos.ChartTexts;
import br.com.calleria.diretor.pojos.ChartTypeData;
import br.com.calleria.diretor.pojos.ChartValues;
import br.com.calleria.diretor.utilities.Date;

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
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseChartData
{
    private Context context;
    private TipoComparacao tipo_comparacao;
    private ChartTypeData chart_type_data;

    /**
     * The chart whose value was tapped last; the dialog's dismiss listener clears the highlights
     * on it.
     */
    private Chart chart_touched;
    /**
     * Stops a second dialog from opening while one is shown; only the dismiss listener resets it.
     */
    private boolean is_dialog_showing;

    /**
     * Static, so the color sequence carries on across every instance and every BuildChartDataSet
     * call until ResetGlobalColorIndex sets it back to 0.
     */
    private static int global_color_index;
    private static ArrayList<Integer> colors;

    public BaseChartData(Context context, TipoComparacao tipo_comparacao)
    {
        this.context = context;
        this.tipo_comparacao = tipo_comparacao;
    }

    public abstract TipoTabela GetTipoTabela();

    public abstract void InitializeChartData(Context context, View view);

    public static void ResetGlobalColorIndex()
    {
        global_color_index = 0;
    }

    /**
     * Builds the palette once and caches it in the static field, so later calls return the same
     * list: the five ColorTemplate palettes in order, then holo blue last. Indexes into it wrap
     * around by modulo.
     */
    public static ArrayList<Integer> GetColors()
    {
        if (colors == null)
        {
            colors = new ArrayList<>();

            for (int c : ColorTemplate.JOYFUL_COLORS)
            {
                colors.add(c);
            }

            for (int c : ColorTemplate.COLORFUL_COLORS)
            {
                colors.add(c);
            }

            for (int c : ColorTemplate.VORDIPLOM_COLORS)
            {
                colors.add(c);
            }

            for (int c : ColorTemplate.LIBERTY_COLORS)
            {
                colors.add(c);
            }

            for (int c : ColorTemplate.PASTEL_COLORS)
            {
                colors.add(c);
            }

            colors.add(ColorTemplate.getHoloBlue());
        }

        return colors;
    }

    /**
     * 400 dp converted to pixels for the current screen, e.g. 800 px at a density of 2.0.
     */
    protected int GetMinimumHeight()
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, context.getResources().getDisplayMetrics());
    }

    public ChartTypeData GetChartTypeData()
    {
        return chart_type_data;
    }

    /**
     * Creates a new DecimalFormat from the indicador's Formato pattern on each call; an invalid
     * pattern makes the constructor throw IllegalArgumentException.
     */
    public NumberFormat GetFormatter(ChartIndicador chart_indicador)
    {
        return new DecimalFormat(chart_indicador.indicador.Formato);
    }

    /**
     * One decimal place, e.g. 5 becomes "5.0" and 33.33 becomes "33.3".
     */
    public NumberFormat GetPercentageFormatter()
    {
        return new DecimalFormat("0.0");
    }

    public boolean IsTipoComparacaoValor()
    {
        return tipo_comparacao == TipoComparacao.Valor;
    }

    /**
     * Reuses an existing ChartTypeData by clearing its lists, so a rebuild replaces earlier
     * results. A non-null tipos_tabela_selected must hold at least one entry per indicador,
     * matched by position; when it is null, each indicador gets this chart's own type. An empty
     * indicadores list leaves both lists empty.
     */
    public void BuildChartDataSet(List<Indicador> indicadores, PeriodoChart periodo_chart, List<TipoTabela> tipos_tabela_selected)
    {
        if (chart_type_data == null)
        {
            chart_type_data = new ChartTypeData();
        }
        else
        {
            chart_type_data.chart_indicadores.clear();
            chart_type_data.chart_texts.clear();
        }

        if (!indicadores.isEmpty())
        {
            // The x texts come only from the first indicador's points, so the other indicadores
            // are expected to have the same number of points in the same order.
            Indicador first_indicador = indicadores.get(0);

            for (DadosIndicador dados_indicador_item : first_indicador.DadosIndicador)
            {
                ChartTexts new_chart_texts = new ChartTexts();

                boolean adicionar_ano = (periodo_chart == PeriodoChart.Ultimos12Meses || first_indicador.IsDiario());

                // Example: a monthly indicador over Ultimos12Meses gets "MMMM/yy" for the dialog
                // text and "MMM" for the axis label, while a daily one always gets the year, as
                // "dd/MM/yyyy".
                String date_formatted_format = (first_indicador.IsMensal() ? "MMMM" : "dd/MM") + (adicionar_ano ? (first_indicador.IsMensal() ? "/yy" : "/yyyy") : "");
                String label_format = first_indicador.IsMensal() ? "MMM" : "dd/MM";

                String date_formatted = Date.DateToString(dados_indicador_item.Data, date_formatted_format);
                String chart_label = Date.DateToString(dados_indicador_item.Data, label_format);

                // Upper-cases only the first character and lower-cases the rest; an empty
                // formatted string would make substring throw here.
                new_chart_texts.date_formatted = date_formatted.substring(0, 1).toUpperCase() + date_formatted.substring(1).toLowerCase();
                new_chart_texts.chart_label = chart_label.substring(0, 1).toUpperCase() + chart_label.substring(1).toLowerCase();

                chart_type_data.chart_texts.add(new_chart_texts);
            }

            // Bar, line and combined charts give all points of one indicador the same color, while
            // pie charts give each slice the next color.
            boolean using_single_color = GetTipoTabela() != TipoTabela.Pie;
            int tipos_tabela_selected_index = 0;
            List<Integer> colors = GetColors();

            for (Indicador indicador_item : indicadores)
            {
                ChartIndicador new_chart_indicador = new ChartIndicador();

                new_chart_indicador.indicador = indicador_item;
                new_chart_indicador.chart = this;
                new_chart_indicador.tipo_tabela_selected = tipos_tabela_selected == null ? GetTipoTabela() : tipos_tabela_selected.get(tipos_tabela_selected_index);

                tipos_tabela_selected_index++;

                // The sum of this indicador's values, used as the 100 percent base.
                Double total = 0d;

                for (DadosIndicador dados_indicador_item : indicador_item.DadosIndicador)
                {
                    total += dados_indicador_item.Valor;
                }

                for (DadosIndicador dados_indicador_item : indicador_item.DadosIndicador)
                {
                    ChartValues chart_values = new ChartValues();
                    chart_values.value = dados_indicador_item.Valor;

                    Double percentage;
                    // In single-color mode the index stays fixed inside this loop, so every point
                    // reads the same color, and it advances once per indicador after the loop; in
                    // pie mode it advances once per point.
                    if (using_single_color)
                    {
                        chart_values.color = colors.get(global_color_index % colors.size());
                    }
                    else
                    {
                        chart_values.color = colors.get(global_color_index % colors.size());
                        global_color_index++;
                    }

                    // Example: values 1 and 2 give a total of 3, so 33.333... and 66.666...,
                    // stored after half-even rounding to one decimal as 33.3 and 66.7. A zero
                    // total gives 0 for every point instead of a division by zero.
                    percentage = total != 0 ? (dados_indicador_item.Valor / total) * 100 : 0;
                    chart_values.percentage = BigDecimal.valueOf(percentage).setScale(1, BigDecimal.ROUND_HALF_EVEN).floatValue();

                    new_chart_indicador.chart_values.add(chart_values);
                }

                chart_type_data.chart_indicadores.add(new_chart_indicador);

                if (using_single_color)
                {
                    global_color_index++;
                }
            }
        }
    }

    /**
     * With a single indicador or a pie, the text starts with "\nValor: " so the value sits on its
     * own line under the date. With several indicadores in a bar or line chart it starts with ": "
     * so the value follows the legend on the same line. Pies add a percentage line such as
     * "Valor(%): 33.3%". The x index must lie within this indicador's chart_values.
     */
    private String GetValueTextFromChartInfo(ChartIndicador chart_indicador, Entry e)
    {
        int x_index = e.getXIndex();
        boolean is_Pie_Chart = GetTipoTabela() == TipoTabela.Pie;
        String content = "\nValor: ";

        if (!is_Pie_Chart && chart_type_data.chart_indicadores.size() > 1)
        {
            content = ": ";
        }

        content += GetFormatter(chart_indicador).format(chart_indicador.chart_values.get(x_index).value);

        if (is_Pie_Chart)
        {
            content += "\nValor(%): " + GetPercentageFormatter().format(chart_indicador.chart_values.get(x_index).percentage) + "%";
        }

        return content;
    }

    /**
     * data_set_index picks the indicador. With one indicador, the title is its Legenda and the
     * content is the date plus its value; otherwise the title is the date and the content lists
     * each indicador's value at the same x index, separated by blank lines.
     */
    private void OnValueSelected(Entry e, int data_set_index)
    {
        if (!is_dialog_showing)
        {
            is_dialog_showing = true;

            String title;
            String content = "";
            ChartIndicador chart_indicador = chart_type_data.chart_indicadores.get(data_set_index);

            // The choice of "Dia: " or "Mês: " depends only on the selected indicador, and the
            // date text is looked up by x index in the shared chart_texts.
            String data = (chart_indicador.indicador.IsDiario() ? "Dia: " : "Mês: ") + chart_type_data.chart_texts.get(e.getXIndex()).date_formatted;

            if (chart_type_data.chart_indicadores.size() == 1)
            {
                title = chart_indicador.indicador.Legenda;
                content += data;
                content += GetValueTextFromChartInfo(chart_indicador, e);
            }
            else
            {
                title = data;

                int size = chart_type_data.chart_indicadores.size();

                for (int i = 0; i < size; i++)
                {
                    chart_indicador = chart_type_data.chart_indicadores.get(i);

                    content += chart_indicador.indicador.Legenda;
                    content += GetValueTextFromChartInfo(chart_indicador, e);

                    if (i < size - 1)
                    {
                        content += "\n\n";
                    }
                }
            }

            new MaterialDialog.Builder(context)
                    .title(title)
                    .content(content)
                    .positiveText(context.getResources().getString(R.string.voltar))
                    .positiveColor(ContextCompat.getColor(context, R.color.color_primary))
                    .titleGravity(GravityEnum.CENTER)
                    .contentGravity(GravityEnum.CENTER)
                    .dismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            is_dialog_showing = false;
                            // The selection listener sets chart_touched before this dialog opens,
                            // so this clears the highlight on the chart that was tapped.
                            chart_touched.highlightValues(null);
                        }
                    })
                    .show();
        }
    }

    /**
     * A pie_chart_index greater than 0 replaces the library's data-set index, while -1 or 0 keeps
     * it. Each pie has a single data set, so position 0 and library index 0 both map to the first
     * indicador, and position 3 maps to the fourth.
     */
    protected void SetChartListeners(final Chart chart, final int pie_chart_index)
    {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
        {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h)
            {
                // Recorded before OnValueSelected so the dismiss listener knows which chart to
                // clear.
                chart_touched = chart;
                OnValueSelected(e, pie_chart_index > 0 ? pie_chart_index : dataSetIndex);
            }

            @Override
            public void onNothingSelected()
            {
            }
        });
    }

    // Draws invisible placeholder labels so the axis keeps its space
    private void FixAxisSpaceBase(YAxis axis)
    {
        axis.setDrawLabels(true);
        axis.setTextColor(ContextCompat.getColor(context, R.color.transparent));
        axis.setTextSize(6);

        axis.setValueFormatter(new YAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, YAxis yAxis)
            {
                // Every placeholder reads "#", so the reserved width stays the same whatever the
                // values are.
                return "#";
            }
        });
    }

    /**
     * The right axis always gets the placeholders; the left axis gets them only in Porcentagem
     * mode, where its real labels are hidden.
     */
    protected void FixAxisSpace(BarLineChartBase<?> bar_line_chart)
    {
        FixAxisSpaceBase(bar_line_chart.getAxisRight());

        if (tipo_comparacao == TipoComparacao.Porcentagem)
        {
            FixAxisSpaceBase(bar_line_chart.getAxisLeft());
        }
    }

    /**
     * One label per chart_texts entry, in the same order as the x indexes the entries use.
     */
    protected List<String> BuildLabels()
    {
        List<String> labels = new ArrayList<>();

        for (ChartTexts item : chart_type_data.chart_texts)
        {
            labels.add(item.chart_label);
        }

        return labels;
    }

    /**
     * The x index is the position in chart_values; y is the raw value in Valor mode and the
     * rounded percentage otherwise.
     */
    private List<Entry> BuildEntries(ChartIndicador chart_indicador)
    {
        List<Entry> entries = new ArrayList<>();

        for (int i = 0; i < chart_indicador.chart_values.size(); i++)
        {
            ChartValues chart_values = chart_indicador.chart_values.get(i);
            Double value = IsTipoComparacaoValor() ? chart_values.value : chart_values.percentage;

            entries.add(new Entry(value.floatValue(), i));
        }

        return entries;
    }

    /**
     * Makes the same value choice as BuildEntries, but produces BarEntry objects for bar data
     * sets.
     */
    private List<BarEntry> BuildBarEntries(ChartIndicador chart_indicador)
    {
        List<BarEntry> bar_entries = new ArrayList<>();

        for (int i = 0; i < chart_indicador.chart_values.size(); i++)
        {
            ChartValues chart_values = chart_indicador.chart_values.get(i);
            Double value = IsTipoComparacaoValor() ? chart_values.value : chart_values.percentage;

            bar_entries.add(new BarEntry(value.floatValue(), i));
        }

        return bar_entries;
    }

    protected LineDataSet BuildLineDataSet(ChartIndicador chart_indicador)
    {
        List<Entry> entries = BuildEntries(chart_indicador);
        // Takes the first point's color, which in single-color mode is the color of every point;
        // chart_values must not be empty here.
        int color = chart_indicador.chart_values.get(0).color;

        LineDataSet line_data_set = new LineDataSet(entries, chart_indicador.indicador.Legenda);

        line_data_set.setColor(color);
        line_data_set.setCircleColor(color);
        // Line sets are plotted against the right axis.
        line_data_set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        line_data_set.setCircleSize(4);
        line_data_set.setDrawCubic(true);

        return line_data_set;
    }

    protected BarDataSet BuildBarDataSet(ChartIndicador chart_indicador)
    {
        List<BarEntry> bar_entries = BuildBarEntries(chart_indicador);
        int color = chart_indicador.chart_values.get(0).color;

        BarDataSet bar_data_set = new BarDataSet(bar_entries, chart_indicador.indicador.Legenda);

        bar_data_set.setColor(color);

        return bar_data_set;
    }

    /**
     * Reads chart_type_data only to check whether the first indicador is monthly; when the data is
     * null or empty, that step is skipped.
     */
    protected void LineBarCommonSettings(BarLineChartBase<?> bar_line_chart)
    {
        ChartIndicador first_chart_indicador = null;

        if (chart_type_data != null && !chart_type_data.chart_indicadores.isEmpty())
        {
            first_chart_indicador = chart_type_data.chart_indicadores.get(0);
        }

        XAxis x_axis = bar_line_chart.getXAxis();

        x_axis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis y_axis = bar_line_chart.getAxisLeft();

        y_axis.setValueFormatter(new LargeValueFormatter());

        Legend legend = bar_line_chart.getLegend();

        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setWordWrapEnabled(true);

        bar_line_chart.setDescription(null);
        bar_line_chart.setHighlightPerDragEnabled(false);
        bar_line_chart.setDrawGridBackground(false);
        bar_line_chart.setScaleXEnabled(true);
        bar_line_chart.setScaleYEnabled(false);
        bar_line_chart.getAxisRight().setDrawLabels(false);
        // Left-axis numbers are shown only in Valor mode, where LargeValueFormatter shortens large
        // values.
        bar_line_chart.getAxisLeft().setDrawLabels(tipo_comparacao == TipoComparacao.Valor);

        if (first_chart_indicador != null && first_chart_indicador.indicador.IsMensal())
        {
            // Monthly charts show every x label rather than letting the library skip some.
            x_axis.setLabelsToSkip(0);
        }

        // -1 makes the tap dialog use the library's data-set index.
        SetChartListeners(bar_line_chart, -1);
        // Runs after the setDrawLabels calls above, so it turns the right axis labels back on as
        // transparent placeholders, and in Porcentagem mode the left ones too; if it ran earlier,
        // those calls would overwrite it.
        FixAxisSpace(bar_line_chart);

        bar_line_chart.setMinimumHeight(GetMinimumHeight());
    }
}
