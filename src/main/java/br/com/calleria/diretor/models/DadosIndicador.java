/*
 * Holds a Date, a field name, an integer id and a Double Valor that starts at 0.0 rather than
 * null. @Parcel lets Parceler carry it through Parcels.
 */
package br.com.calleria.diretor.models;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class DadosIndicador
{
	public Date Data;
	public String NomeCampo;
	public int SegmentadasId;
	public Double Valor = 0.0;
}
