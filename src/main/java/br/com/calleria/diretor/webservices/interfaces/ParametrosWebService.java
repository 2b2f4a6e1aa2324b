/*
 * Retrofit endpoint that fetches the Parametros list with a GET to Parametros/GetList.
 */
package br.com.calleria.diretor.webservices.interfaces;

import br.com.calleria.diretor.models.Parametros;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ParametrosWebService {
    @GET("Parametros/GetList")
    Call<List<Parametros>> GetList();
}
