/*
 * Retrofit endpoint that posts an application error log as a form-encoded request with company
 * code, application and message fields, returning the raw response body unparsed.
 */
package br.com.calleria.diretor.webservices.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogWebService {

    @FormUrlEncoded
    @POST("ws_incluir_log_erro_aplicativo.ashx")
    Call<ResponseBody> IncluirLogErro(@Field("codempresa") String codempresa,
                                      @Field("aplicativo") String aplicativo,
                                      @Field("mensagem") String mensagem);
}
