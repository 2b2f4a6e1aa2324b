/*
 * Draws a ranking as a vertical bar chart. Because GetTipoTabela reports Bar, the base class hands
 * it the ranking in reversed order. BuildChart puts one single-colour bar data set and the
 * position labels into the chart, applies the shared line/bar axis, legend and touch settings, and
 * redraws. InitializeChartData is the entry point and casts the view it receives, so that view
 * must be a BarChart.
 */
package br.com.calleria.diretor.charts.ranking;

import android.content.Context;
import android.view.View;

import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.pojos.RankingItem;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarChartRanking extends BaseChartRanking {

    public BarChartRanking(Context context, List<RankingItem> ranking_list, Indicador indicador,
                           boolean is_ranking_crescente) {
        super(context, ranking_list, indicador, is_ranking_crescente);
    }

    public void BuildChart(BarChart bar_chart) {
        final ArrayList<IBarDataSet> bar_data_sets = new ArrayList<>();
        bar_data_sets.add(BuildBarDataSet());

        // Labels and bar x indexes both follow the reversed list, so label n belongs to bar n.
        final BarData bar_data = new BarData(BuildLabels(), bar_data_sets);
        bar_data.setHighlightEnabled(false);
        bar_data.setDrawValues(false);

        bar_chart.setData(bar_data);

        LineBarCommonSettings(bar_chart);

        // Redraws only after data and settings are all in place, so the chart never shows a
        // half-configured state.
        bar_chart.invalidate();
    }

    @Override
    public TipoTabela GetTipoTabela() {
        return TipoTabela.Bar;
    }

    @Override
    public void InitializeChartData(Context context, View chart_view) {
        BuildChart((BarChart) chart_view);
    }
}
