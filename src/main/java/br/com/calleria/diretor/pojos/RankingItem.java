/*
 * One ranking entry: Valor starts at 0.0, while Percentage and Segmentada start null.
 */
package br.com.calleria.diretor.pojos;

public class RankingItem
{
    // region PUBLIC ATTRIBUTES

    public Double              Valor = 0.00d;
    public Float               Percentage;
    public String              Segmentada;

    // endregion
}
