/*
 * Draws a ranking as a line chart in the caller's order, since GetTipoTabela reports Line and the
 * base class keeps the list as given. BuildChart wraps the base line data set and the position
 * labels in LineData, hides per-point value text, applies the shared line/bar settings and
 * redraws. InitializeChartData casts the view, so it must be a LineChart.
 */
package br.com.calleria.diretor.charts.ranking;

import android.content.Context;
import android.view.View;

import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.pojos.RankingItem;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChartRanking extends BaseChartRanking {

    public LineChartRanking(Context context, List<RankingItem> ranking_list, Indicador indicador,
                            boolean is_ranking_crescente) {
        super(context, ranking_list, indicador, is_ranking_crescente);
    }

    public void BuildChart(LineChart line_chart) {
        final ArrayList<ILineDataSet> line_data_sets = new ArrayList<>();
        line_data_sets.add(BuildLineDataSet());

        final LineData line_data = new LineData(BuildLabels(), line_data_sets);
        line_data.setDrawValues(false);

        line_chart.setData(line_data);

        // Must follow setData; it also registers the listener that opens the details dialog.
        LineBarCommonSettings(line_chart);

        line_chart.invalidate();
    }

    @Override
    public TipoTabela GetTipoTabela() {
        return TipoTabela.Line;
    }

    @Override
    public void InitializeChartData(Context context, View chart_view) {
        BuildChart((LineChart) chart_view);
    }
}
