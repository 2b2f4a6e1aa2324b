/*
 * Retrofit endpoint that lists indicator groups with a GET to GruposIndicador/GetList, filtered by
 * two string values and an int SegmentadasId that is always sent.
 */
package br.com.calleria.diretor.webservices.interfaces;

import br.com.calleria.diretor.models.GrupoIndicador;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GrupoIndicadorWebService {

    @GET("GruposIndicador/GetList")
    Call<List<GrupoIndicador>> GetList(
            @Query("DataMensal") String DataMensal,
            @Query("DataDiario") String DataDiario,
            @Query("SegmentadasId") int SegmentadasId
    );
}
