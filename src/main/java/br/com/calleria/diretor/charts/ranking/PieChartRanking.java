/*
 * Draws a ranking as a pie chart with one coloured slice per item, kept in the caller's order.
 * BuildChart first works out each item's share of the total and writes it into
 * RankingItem.Percentage, which the base class's details dialog reads. It then builds entries,
 * palette colours and labels, and configures the chart, legend and listener before redrawing. The
 * dialog shows a meaningful percentage only after BuildChart has run.
 */
package br.com.calleria.diretor.charts.ranking;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.pojos.RankingItem;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PieChartRanking extends BaseChartRanking {

    public PieChartRanking(Context context, List<RankingItem> ranking_list, Indicador indicador,
                           boolean is_ranking_crescente) {
        super(context, ranking_list, indicador, is_ranking_crescente);
    }

    public void BuildChart(PieChart pie_chart) {
        List<RankingItem> ranking_list = GetRankingList();

        //Calculate value total
        Double value_total = 0d;
        for (RankingItem ranking_item : ranking_list) {
            value_total += ranking_item.Valor;
        }

        //Update the percentage field
        for (RankingItem ranking_item : ranking_list) {
            Double percentage = 0d;

            // A zero total leaves every share at 0. Dividing by zero would give NaN or infinity,
            // which BigDecimal.valueOf rejects with an exception.
            if (value_total != 0) {
                percentage = ranking_item.Valor / value_total * 100;
            }

            // Rounded half-even to one decimal: values 1 and 2 give 33.3 and 66.7.
            ranking_item.Percentage = BigDecimal.valueOf(percentage)
                    .setScale(1, BigDecimal.ROUND_HALF_EVEN)
                    .floatValue();
        }

        ArrayList<Entry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        for (int i = 0; i < ranking_list.size(); i++) {
            RankingItem ranking_item = ranking_list.get(i);

            float value = ranking_item.Valor.floatValue();
            values.add(new Entry(value, i));

            // Colours repeat once the palette runs out, cycling by index.
            int color_index = i % GetColors().size();
            int color = GetColors().get(color_index);

            colors.add(color);
        }

        PieDataSet pie_data_set = new PieDataSet(values, "");
        pie_data_set.setSelectionShift(5f);
        pie_data_set.setValueTextColor(Color.BLACK);
        pie_data_set.setColors(colors);

        PieData pie_data = new PieData(BuildLabels(), pie_data_set);
        // Slices show the percentages the chart computes itself, with a % sign; slice text is off,
        // so names appear only in the legend.
        pie_data.setValueFormatter(new PercentFormatter());
        pie_data.setValueTextSize(12f);

        pie_chart.setData(pie_data);
        pie_chart.setDescription(null);
        pie_chart.setRotationEnabled(false);
        pie_chart.setUsePercentValues(true);
        // Clears any highlight left over from an earlier selection before redrawing.
        pie_chart.highlightValues(null);
        pie_chart.setDrawSliceText(false);

        pie_chart.setDrawHoleEnabled(true);
        pie_chart.setRotationAngle(0);
        pie_chart.setHoleRadius(48f);
        pie_chart.setTransparentCircleRadius(51f);

        pie_chart.setNoDataText(GetNoDataText());

        Legend legend = pie_chart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setWordWrapEnabled(true);

        SetChartListeners(pie_chart);

        int chart_height_offset = 0;
        int chart_height_offset_threshold = 40;
        // More than 40 slices add 150 px to the minimum height, e.g. 41 items at density 2.0 give
        // 530 + 150 = 680 px. The extra is in raw pixels, not dp.
        boolean is_offset_over_threshold = values.size() > chart_height_offset_threshold;

        if (is_offset_over_threshold) {
            chart_height_offset = 150;
        }

        int minimum_height = GetMinimumHeight() + chart_height_offset;
        pie_chart.setMinimumHeight(minimum_height);
        pie_chart.invalidate();
    }

    @Override
    public TipoTabela GetTipoTabela() {
        return TipoTabela.Pie;
    }

    @Override
    public void InitializeChartData(Context context, View chart_view) {
        BuildChart((PieChart) chart_view);
    }
}
