/*
 * Draws a ranking as a horizontal bar chart. Like the vertical version, it gets a reversed list
 * from the base class and a single-colour bar data set with position labels. It configures the
 * axes itself instead of calling LineBarCommonSettings: the right axis carries the values and
 * shows only its minimum and maximum, and scaling runs along Y only. InitializeChartData casts the
 * view, so it must be a HorizontalBarChart.
 */
package br.com.calleria.diretor.charts.ranking;

import android.content.Context;
import android.view.View;

import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.pojos.RankingItem;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class HorizontalBarChartRanking extends BaseChartRanking {

    public HorizontalBarChartRanking(Context context, List<RankingItem> ranking_list,
                                     Indicador indicador, boolean is_ranking_crescente) {
        super(context, ranking_list, indicador, is_ranking_crescente);
    }

    public void BuildChart(HorizontalBarChart horizontal_bar_chart) {
        final ArrayList<IBarDataSet> bar_data_sets = new ArrayList<>();
        bar_data_sets.add(BuildBarDataSet());

        // Labels come from the reversed list, matching the bar indexes from BuildBarDataSet.
        final BarData bar_data = new BarData(BuildLabels(), bar_data_sets);
        bar_data.setHighlightEnabled(false);
        bar_data.setDrawValues(false);

        horizontal_bar_chart.setData(bar_data);

        // The right axis is the one formatted and enabled here, and it is limited to its min and
        // max labels; the left axis draws no labels.
        YAxis y_axis = horizontal_bar_chart.getAxisRight();
        y_axis.setValueFormatter(new LargeValueFormatter());
        y_axis.setShowOnlyMinMax(true);
        y_axis.setEnabled(true);

        Legend legend = horizontal_bar_chart.getLegend();
        legend.setEnabled(false);

        horizontal_bar_chart.setDescription(null);
        horizontal_bar_chart.setHighlightPerDragEnabled(false);
        horizontal_bar_chart.setDrawGridBackground(false);
        horizontal_bar_chart.setScaleXEnabled(false);
        horizontal_bar_chart.setScaleYEnabled(true);
        horizontal_bar_chart.getAxisLeft().setDrawLabels(false);

        // Registers the same dialog-on-selection behaviour the other charts use.
        SetChartListeners(horizontal_bar_chart);

        horizontal_bar_chart.setMinimumHeight(GetMinimumHeight());

        // Redraws after all settings so the new data and axes appear together.
        horizontal_bar_chart.invalidate();
    }

    @Override
    public TipoTabela GetTipoTabela() {
        return TipoTabela.Bar;
    }

    @Override
    public void InitializeChartData(Context context, View chart_view) {
        BuildChart((HorizontalBarChart) chart_view);
    }
}
