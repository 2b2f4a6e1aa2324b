/*
 * Retrofit endpoint that fetches the Segmentada list with a GET to Segmentadas/GetList.
 */
package br.com.calleria.diretor.webservices.interfaces;

import br.com.calleria.diretor.models.Segmentada;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SegmentadaWebService {

    @GET("Segmentadas/GetList")
    Call<List<Segmentada>> GetList();
}
