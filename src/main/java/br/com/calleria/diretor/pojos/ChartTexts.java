package br.com.calleria.diretor.pojos;

/**
 * Plain holder. Both strings stay null until set.
 */
public class ChartTexts
{
    // region PUBLIC ATTRIBUTES

    public String              date_formatted;
    public String              chart_label;

    // endregion
}
