/*
 * Holds the indicator charts and their text labels for one chart type. Both lists start empty, so
 * callers can append without null checks.
 */
package br.com.calleria.diretor.pojos;

import java.util.ArrayList;
import java.util.List;

public class ChartTypeData
{
    // region PUBLIC ATTRIBUTES

    public List<ChartIndicador>  chart_indicadores;
    public List<ChartTexts>      chart_texts;

    // endregion

    // region CONSTRUCTORS

    public ChartTypeData ()
    {
        this.chart_indicadores = new ArrayList<ChartIndicador> ();
        this.chart_texts       = new ArrayList<ChartTexts> ();
    }

    // endregion
}
