/*
 * Retrofit endpoints for indicators: a GET that lists them, and a form-encoded POST that sends a
 * field name and an int table type and expects no response body.
 */
package br.com.calleria.diretor.webservices.interfaces;

import br.com.calleria.diretor.models.Indicador;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IndicadorWebService {
    @GET("Indicadores/GetList")
    Call<List<Indicador>> GetList();

    @FormUrlEncoded
    @POST("Indicadores/UpdateTipoTabela")
    Call<Void> UpdateTipoTabela(
            @Field("NomeCampo") String NomeCampo,
            @Field("TipoTabela") int TipoTabela
    );
}
