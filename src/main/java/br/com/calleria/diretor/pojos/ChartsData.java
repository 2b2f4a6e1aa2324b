package br.com.calleria.diretor.pojos;

import java.util.ArrayList;
import java.util.List;

public class ChartsData
{
    // region PUBLIC ATTRIBUTES

    public List<ChartTypeData>  chart_type_data_list;

    // endregion

    // region CONSTRUCTORS

    public ChartsData ()
    {
        // Starts as an empty list, so callers can add entries directly.
        this.chart_type_data_list = new ArrayList<ChartTypeData> ();
    }

    // endregion
}
