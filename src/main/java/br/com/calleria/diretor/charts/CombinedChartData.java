/*
 * Draws all indicadores into one CombinedChart, putting each into a line or a bar data set
 * according to its tipo_tabela_selected, over the shared x labels. It reads the ChartTypeData
 * built by BuildChartDataSet and does nothing when that is null or empty, then applies the common
 * line and bar settings and redraws.
 */
package br.com.calleria.diretor.charts;

import android.content.Context;
import android.view.View;

import br.com.calleria.diretor.enums.TipoComparacao;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.pojos.ChartIndicador;
import br.com.calleria.diretor.pojos.ChartTypeData;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

public class CombinedChartData extends BaseChartData
{
    public CombinedChartData(Context context, TipoComparacao tipo_comparacao)
    {
        super(context, tipo_comparacao);
    }

    public void BuildChart(final CombinedChart combined_chart)
    {
        ChartTypeData chart_type_data = GetChartTypeData();

        if (chart_type_data != null)
        {
            List<ChartIndicador> chart_indicador_list = chart_type_data.chart_indicadores;

            if (chart_indicador_list != null && !chart_indicador_list.isEmpty())
            {
                // Bars are drawn first, so lines stay visible on top of them.
                combined_chart.setDrawOrder(new CombinedChart.DrawOrder[] {CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

                CombinedData combined_data = new CombinedData(BuildLabels());

                LineData line_data = new LineData();
                BarData bar_data = new BarData();

                for (ChartIndicador chart_indicador : chart_indicador_list)
                {
                    // Indicadores whose selected type is neither Line nor Bar are left out of the
                    // chart.
                    TipoTabela tipo_tabela_selected = chart_indicador.tipo_tabela_selected;

                    if (tipo_tabela_selected == TipoTabela.Line)
                    {
                        line_data.addDataSet(BuildLineDataSet(chart_indicador));
                    }
                    else if (tipo_tabela_selected == TipoTabela.Bar)
                    {
                        bar_data.addDataSet(BuildBarDataSet(chart_indicador));
                    }
                }

                // Both data objects are set even when one has no data sets, e.g. when every
                // indicador is a line.
                combined_data.setData(bar_data);
                combined_data.setData(line_data);
                combined_data.setDrawValues(false);

                combined_chart.setData(combined_data);

                LineBarCommonSettings(combined_chart);

                combined_chart.invalidate();
            }
        }
    }

    @Override
    public TipoTabela GetTipoTabela()
    {
        return TipoTabela.Combined;
    }

    @Override
    public void InitializeChartData(Context context, View view)
    {
        // The view must be a CombinedChart, otherwise the cast throws ClassCastException.
        BuildChart((CombinedChart) view);
    }
}
