/*
 * Pairs an integer id with a description; unlike the other models it has no @Parcel annotation.
 */
package br.com.calleria.diretor.models;

public class Segmentada
{
	public int SegmentadaId;
	public String Descricao;
}
