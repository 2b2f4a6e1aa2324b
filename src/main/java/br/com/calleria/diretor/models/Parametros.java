/*
 * Each instance is a Nome and Valor pair. A static list, set through SetParametros, is shared
 * process-wide and searched by name without regard to case, and the first match wins. The typed
 * getters return null or -1 when the list is unset or the name is absent.
 */
package br.com.calleria.diretor.models;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Parametros
{
	/**
	 * Static, so it is shared by all callers and not written by Parametros$$Parcelable.
	 */
	private static List<Parametros> parametros_list;

	public String Valor;
	public String Nome;

	public static void SetParametros(List<Parametros> parametros_list)
	{
		Parametros.parametros_list = parametros_list;
	}

	public static List<Parametros> GetParametros()
	{
		return parametros_list;
	}

	private static String GetString(String name)
	{
		if (parametros_list != null)
		{
			for (Parametros parametros : parametros_list)
			{
				// An entry whose Nome is null throws NullPointerException here, because
				// equalsIgnoreCase is called on it.
				if (parametros.Nome.equalsIgnoreCase(name))
					return parametros.Valor;
			}
		}

		return null;
	}

	/**
	 * A Valor that is not numeric makes Integer.parseInt throw NumberFormatException. A stored
	 * "-1" looks the same as a missing name.
	 */
	private static int GetInteger(String name)
	{
		if (parametros_list != null)
		{
			for (Parametros parametros : parametros_list)
			{
				if (parametros.Nome.equalsIgnoreCase(name))
					return Integer.parseInt(parametros.Valor);
			}
		}

		return -1;
	}

	public static String GetEmailUsuario()
	{
		return GetString("EmailUsuario");
	}

	public static String GetNomeUsuario()
	{
		return GetString("NomeUsuario");
	}

	public static int GetOrdemTipoIndicador()
	{
		return GetInteger("OrdemTipoIndicador");
	}

	public static String GetSegmentadasDescricao()
	{
		return GetString("SegmentadasDescricao");
	}
}
