/*
 * Groups Indicador objects under a description; the list starts empty rather than null.
 */
package br.com.calleria.diretor.models;

import java.util.ArrayList;
import java.util.List;

public class GrupoIndicador
{
	public String Descricao;
	public List<Indicador> Indicadores = new ArrayList<>();
}
