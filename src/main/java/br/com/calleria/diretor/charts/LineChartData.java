/*
 * Draws each indicador as a line in one LineChart over the shared x labels, using the
 * ChartTypeData from BuildChartDataSet, and leaves the chart untouched when there is no data. Each
 * line takes its indicador's single color and is bound to the right axis through BuildLineDataSet.
 */
package br.com.calleria.diretor.charts;

import android.content.Context;
import android.view.View;

import br.com.calleria.diretor.enums.TipoComparacao;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.pojos.ChartIndicador;
import br.com.calleria.diretor.pojos.ChartTypeData;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChartData extends BaseChartData
{
    public LineChartData(Context context, TipoComparacao tipo_comparacao)
    {
        super(context, tipo_comparacao);
    }

    public void BuildChart(final LineChart line_chart)
    {
        ChartTypeData chart_type_data = GetChartTypeData();

        if (chart_type_data != null)
        {
            List<ChartIndicador> chart_indicador_list = chart_type_data.chart_indicadores;

            if (chart_indicador_list != null && !chart_indicador_list.isEmpty())
            {
                ArrayList<ILineDataSet> line_data_sets = new ArrayList<>();

                for (ChartIndicador chart_indicador : chart_indicador_list)
                {
                    line_data_sets.add(BuildLineDataSet(chart_indicador));
                }

                LineData line_data = new LineData(BuildLabels(), line_data_sets);
                // Point values are not printed on the chart; they appear only in the tap dialog.
                line_data.setDrawValues(false);

                line_chart.setData(line_data);

                LineBarCommonSettings(line_chart);

                line_chart.invalidate();
            }
        }
    }

    @Override
    public TipoTabela GetTipoTabela()
    {
        return TipoTabela.Line;
    }

    @Override
    public void InitializeChartData(Context context, View view)
    {
        // The view must be a LineChart, otherwise the cast throws ClassCastException.
        BuildChart((LineChart) view);
    }
}
