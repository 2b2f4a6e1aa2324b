/*
 * Shows one pie chart per ChartIndicador in a RecyclerView. The adapter only inflates the row and
 * finds its PieChart. All drawing is handed to the shared PieChartData, which receives the
 * holder's chart, the current model and its position on each bind.
 */
package br.com.calleria.diretor.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.charts.PieChartData;
import br.com.calleria.diretor.pojos.ChartIndicador;

import com.github.mikephil.charting.charts.PieChart;

import java.util.List;

public class PieChartAdapter extends BaseAdapter<ChartIndicador, PieChartAdapter.ViewHolder>
{
    /**
     * One instance serves every row; each bind passes it whichever recycled chart view the holder
     * owns.
     */
    private PieChartData pie_chart_data;

    public PieChartAdapter(List<ChartIndicador> models, PieChartData pie_chart_data)
    {
        super(models);
        this.pie_chart_data = pie_chart_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.pie_chart_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position)
    {
        // Models are read through BaseAdapter's GetModels, so the list the adapter was built with
        // must still cover the bound position.
        ChartIndicador current = GetModels().get(position);

        pie_chart_data.BuildChart(viewHolder.pie_chart, current, position);
    }

    @Override
    public int getItemCount()
    {
        return GetModels().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private PieChart pie_chart;

        public ViewHolder(View view)
        {
            super(view);

            pie_chart = (PieChart) view.findViewById(R.id.pie_chart);
        }
    }
}
