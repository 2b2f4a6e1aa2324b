/*
 * Draws a bar chart from the ChartTypeData that BaseChartData supplies. Each ChartIndicador
 * becomes one bar data set, and all sets share the labels from BuildLabels. Highlighting and value
 * text are turned off. InitializeChartData is the entry point: it casts the given view to BarChart
 * and builds the chart. Nothing is drawn when the data, or its indicator list, is null or empty.
 */
package br.com.calleria.diretor.charts;

import android.content.Context;
import android.view.View;

import br.com.calleria.diretor.enums.TipoComparacao;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.pojos.ChartIndicador;
import br.com.calleria.diretor.pojos.ChartTypeData;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarChartData extends BaseChartData
{
    public BarChartData(Context context, TipoComparacao tipo_comparacao)
    {
        super(context, tipo_comparacao);
    }

    public void BuildChart(BarChart bar_chart)
    {
        ChartTypeData chart_type_data = GetChartTypeData();

        if (chart_type_data != null)
        {
            List<ChartIndicador> chart_indicador_list = chart_type_data.chart_indicadores;

            if (chart_indicador_list != null && !chart_indicador_list.isEmpty())
            {
                ArrayList<IBarDataSet> bar_data_sets = new ArrayList<>();

                for (ChartIndicador chart_indicador : chart_indicador_list)
                {
                    bar_data_sets.add(BuildBarDataSet(chart_indicador));
                }

                // The labels from BuildLabels are shared by every data set, so each set is
                // expected to line up with the same label positions.
                BarData bar_data = new BarData(BuildLabels(), bar_data_sets);

                bar_data.setHighlightEnabled(false);
                bar_data.setDrawValues(false);

                bar_chart.setData(bar_data);

                // The shared line and bar settings are applied after setData, and then invalidate
                // redraws the chart with both.
                LineBarCommonSettings(bar_chart);

                bar_chart.invalidate();
            }
        }
    }

    /* BaseChartData */
    @Override
    public TipoTabela GetTipoTabela()
    {
        // Tells BaseChartData callers that this builder produces a bar chart.
        return TipoTabela.Bar;
    }

    @Override
    public void InitializeChartData(Context context, View chart_view)
    {
        // The view must be a BarChart; any other view type makes this cast throw
        // ClassCastException.
        BuildChart((BarChart) chart_view);
    }
}
