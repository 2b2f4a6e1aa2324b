/*
 * Retrofit endpoint that fetches indicator data with a GET to DadosIndicador/GetList, passing all
 * six string filters as query parameters; Retrofit leaves out any filter passed as null.
 */
package br.com.calleria.diretor.webservices.interfaces;

import br.com.calleria.diretor.models.DadosIndicador;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DadosIndicadorWebService {
    @GET("DadosIndicador/GetList")
    Call<List<DadosIndicador>> GetList(
            @Query("DataMensal") String DataMensal,
            @Query("DataDiario") String DataDiario,
            @Query("DataInicial") String DataInicial,
            @Query("DataFim") String DataFim,
            @Query("NomeCampo") String NomeCampo,
            @Query("SegmentadasId") String SegmentadasId
    );
}
