/*
 * Bundles one Indicador with its selected table type, its chart and the values plotted.
 * chart_values starts empty and the other fields start null.
 */
package br.com.calleria.diretor.pojos;

import br.com.calleria.diretor.charts.BaseChartData;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.models.Indicador;

import java.util.ArrayList;
import java.util.List;

public class ChartIndicador
{
    public Indicador             indicador;
    public TipoTabela            tipo_tabela_selected;
    public BaseChartData         chart;
    public List<ChartValues>     chart_values;

    public ChartIndicador ()
    {
        this.chart_values = new ArrayList<> ();
    }
}
