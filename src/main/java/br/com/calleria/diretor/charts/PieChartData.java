/*
 * Shows each indicador as its own PieChart inside a RecyclerView. InitializeChartData attaches a
 * PieChartAdapter that holds the indicador list and this object, and BuildChart fills one PieChart
 * from one indicador. Slice colors come from the per-value colors set in BuildChartDataSet, where
 * pie mode gives every slice the next palette color. The position passed to BuildChart becomes the
 * indicador index for the tap dialog.
 */
package br.com.calleria.diretor.charts;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.calleria.diretor.adapters.PieChartAdapter;
import br.com.calleria.diretor.enums.TipoComparacao;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.pojos.ChartIndicador;
import br.com.calleria.diretor.pojos.ChartTypeData;
import br.com.calleria.diretor.pojos.ChartValues;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieChartData extends BaseChartData
{
    public PieChartData(Context context, TipoComparacao tipo_comparacao)
    {
        super(context, tipo_comparacao);
    }

    /**
     * Draws nothing when the chart data or the indicador is null, or when its values are null or
     * empty.
     */
    public void BuildChart(final PieChart pie_chart, ChartIndicador chart_indicador, int position)
    {
        ChartTypeData chart_type_data = GetChartTypeData();

        if (chart_type_data != null && chart_indicador != null)
        {
            List<ChartValues> chart_values = chart_indicador.chart_values;

            if (chart_values != null && !chart_values.isEmpty())
            {
                ArrayList<Entry> values = new ArrayList<>();
                List<Integer> colors = new ArrayList<>();

                for (int i = 0; i < chart_values.size(); i++)
                {
                    ChartValues chart_values_item = chart_values.get(i);

                    // Slices use the raw values, not the stored percentages; setUsePercentValues
                    // below makes the library show each slice as its share of the total.
                    values.add(new Entry(chart_values_item.value.floatValue(), i));
                    colors.add(chart_values_item.color);
                }

                PieDataSet pie_data_set = new PieDataSet(values, chart_indicador.indicador.Legenda);

                pie_data_set.setSliceSpace(3f);
                pie_data_set.setSelectionShift(5f);
                pie_data_set.setValueTextColor(Color.BLACK);
                pie_data_set.setColors(colors);

                PieData pie_data = new PieData(BuildLabels(), pie_data_set);

                pie_data.setValueFormatter(new PercentFormatter());
                pie_data.setValueTextSize(12f);

                pie_chart.setData(pie_data);
                pie_chart.setDescription(null);
                pie_chart.setRotationEnabled(false);
                pie_chart.setUsePercentValues(true);
                // Clears any highlight left on this PieChart instance from an earlier selection.
                pie_chart.highlightValues(null);
                pie_chart.setDrawSliceText(false);
                pie_chart.setDrawHoleEnabled(true);
                pie_chart.setRotationAngle(0);
                pie_chart.setHoleRadius(48f);
                pie_chart.setTransparentCircleRadius(51f);

                Legend legend = pie_chart.getLegend();

                legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
                legend.setForm(Legend.LegendForm.CIRCLE);
                legend.setWordWrapEnabled(true);

                // position picks the indicador for the tap dialog; see SetChartListeners for how 0
                // is handled.
                SetChartListeners(pie_chart, position);

                int minimum_height = GetMinimumHeight();
                // Charts with more than 40 slices get 150 extra pixels, not dp, on top of the 400
                // dp minimum, e.g. 800 + 150 = 950 px at a density of 2.0.
                int extra_height = chart_values.size() > 40 ? 150 : 0;

                pie_chart.setMinimumHeight(minimum_height + extra_height);
                pie_chart.invalidate();
            }
        }
    }

    @Override
    public TipoTabela GetTipoTabela()
    {
        return TipoTabela.Pie;
    }

    @Override
    public void InitializeChartData(Context context, View view)
    {
        ChartTypeData chart_type_data = GetChartTypeData();

        // Without ChartTypeData, the RecyclerView gets no layout manager or adapter.
        if (chart_type_data != null)
        {
            // The view must be a RecyclerView, otherwise the cast throws ClassCastException.
            RecyclerView rvw_pie_charts = (RecyclerView) view;

            rvw_pie_charts.setNestedScrollingEnabled(false);
            rvw_pie_charts.setHasFixedSize(true);

            LinearLayoutManager linear_layout_manager = new LinearLayoutManager(context);

            rvw_pie_charts.setLayoutManager(linear_layout_manager);

            PieChartAdapter pie_chart_adapter = new PieChartAdapter(chart_type_data.chart_indicadores, this);

            rvw_pie_charts.setAdapter(pie_chart_adapter);
        }
    }
}
