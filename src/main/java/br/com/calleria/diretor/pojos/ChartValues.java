/*
 * One plotted value with its percentage and an int color.
 */
package br.com.calleria.diretor.pojos;

public class ChartValues
{
    // region PUBLIC ATTRIBUTES

    public Double              value;
    public Float               percentage;
    public int                 color;

    // endregion
}
