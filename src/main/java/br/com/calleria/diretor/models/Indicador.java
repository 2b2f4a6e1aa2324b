/*
 * Describes one indicator: display strings, a list of dated values, and table and indicator type
 * enums. @Parcel lets Parceler carry it. IsMensal and IsDiario compare TipoIndicador_2 by identity
 * and return false when it is null.
 */
package br.com.calleria.diretor.models;

import br.com.calleria.diretor.enums.TipoIndicador;
import br.com.calleria.diretor.enums.TipoTabela;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Indicador
{
	public String Formato;
	public String CorTipoIndicador;
	public String CorCard;
	public String CorLegenda;
	public String NomeCampo;
	public int SegmentadasId;
	public List<DadosIndicador> DadosIndicador = new ArrayList<>();
	public String Segmentadas;
	public TipoTabela TipoTabela;
	public TipoIndicador TipoIndicador_2;
	public String CorValor;
	public String Legenda;

	public boolean IsMensal()
	{
		return TipoIndicador_2 == TipoIndicador.Mensal;
	}

	public boolean IsDiario()
	{
		return TipoIndicador_2 == TipoIndicador.Diario;
	}

	/**
	 * True when Formato contains a dot: "0.00" gives true and "0" gives false. A null Formato
	 * throws NullPointerException.
	 */
	public boolean IsMonetario()
	{
		return Formato.contains(".");
	}
}
