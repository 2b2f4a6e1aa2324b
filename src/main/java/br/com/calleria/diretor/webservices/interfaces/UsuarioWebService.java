/*
 * Retrofit endpoints for the connection handshake; both are form-encoded POSTs that return the raw
 * response body for the caller to parse.
 */
package br.com.calleria.diretor.webservices.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UsuarioWebService {
    /**
     * Sends device details as strings; JComConexaoClient reads the reply as a JSON array whose
     * first inner array starts with a status code.
     */
    @FormUrlEncoded
    @POST("Home/ValidarConexao")
    Call<ResponseBody> ValidarConexao(
            @Field("Imei") String Imei,
            @Field("Mac") String Mac,
            @Field("Sistema") String Sistema,
            @Field("Servidor") String Servidor,
            @Field("Hardware") String Hardware,
            @Field("VersaoAndroid") String VersaoAndroid,
            @Field("VersaoSoftware") String VersaoSoftware,
            @Field("MemoriaInternaLivre") String MemoriaInternaLivre,
            @Field("MemoriaExternaLivre") String MemoriaExternaLivre,
            @Field("DataHoraEquipamento") String DataHoraEquipamento,
            @Field("NetWorkOperatorName") String NetWorkOperatorName,
            @Field("SimOperatorName") String SimOperatorName,
            @Field("SimSerialNumber") String SimSerialNumber,
            @Field("TipoConexaoInternet") String TipoConexaoInternet
    );

    /**
     * Reports the outcome of the connection identified by Id, with ConexaoSucesso as an int flag
     * and error texts that may be empty.
     */
    @FormUrlEncoded
    @POST("Home/ConfimarConexao")
    Call<ResponseBody> ConfimarConexao(
            @Field("Id") int Id,
            @Field("ConexaoSucesso") int ConexaoSucesso,
            @Field("TituloUltimaAcao") String TituloUltimaAcao,
            @Field("TituloErro") String TituloErro,
            @Field("MensagemErro") String MensagemErro,
            @Field("Sistema") String Sistema
    );
}
