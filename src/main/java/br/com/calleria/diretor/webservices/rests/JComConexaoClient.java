/*
 * Runs the connection check against the user-control service: CallValidarConexao posts device
 * details, parses the JSON reply into the Usuario singleton and, for a valid user, enqueues
 * CallConfirmarConexao and reports success. Results reach callers only through four optional
 * GenericListener fields that must be set beforehand; an unset listener drops its event. Requests
 * always use the service of the GetInstance singleton, while callbacks notify the listeners of the
 * instance whose method was called. Validation error texts start with 0| for transport or parse
 * failures and 1| for a rejection sent by the server.
 */
package br.com.calleria.diretor.webservices.rests;

import android.content.Context;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.data.UsuarioData;
import br.com.calleria.diretor.interfaces.GenericListener;
import br.com.calleria.diretor.models.Usuario;
import br.com.calleria.diretor.utilities.Device;
import br.com.calleria.diretor.webservices.ErrorMessage;
import br.com.calleria.diretor.webservices.HttpClient;
import br.com.calleria.diretor.webservices.interfaces.UsuarioWebService;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class JComConexaoClient {
    private static JComConexaoClient instance;
    private UsuarioWebService usuario_web_service;

    private GenericListener validar_conexao_on_success;
    private GenericListener validar_conexao_on_error;
    private GenericListener confirmar_conexao_on_success;
    private GenericListener confirmar_conexao_on_error;

    public JComConexaoClient() {
        // Fixed 30 s connect timeout, independent of the user's Timeout setting.
        long timeout = 30000L;
        // The diretor.controle_usuarios.url system property overrides the default base URL.
        String base_url = System.getProperty("diretor.controle_usuarios.url", "http://api.example/controle_usuarios_ws_v3/");
        OkHttpClient ok_http_client = HttpClient.CreateClient(timeout);
        // No converter is added, so both endpoints return the raw ResponseBody for manual parsing.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(base_url)
                .client(ok_http_client)
                .build();

        usuario_web_service = retrofit.create(UsuarioWebService.class);
    }

    /**
     * Created lazily once; the constructor is still public, so separate instances with their own
     * listeners can also exist.
     */
    public synchronized static JComConexaoClient GetInstance() {
        if(instance == null) {
            instance = new JComConexaoClient();
        }
        return instance;
    }

    public UsuarioWebService GetUsuarioWebService() {
        return usuario_web_service;
    }

    public void SetValidarConexaoOnSuccess(GenericListener validar_conexao_on_success) {
        this.validar_conexao_on_success = validar_conexao_on_success;
    }

    public void SetValidarConexaoOnError(GenericListener validar_conexao_on_error) {
        this.validar_conexao_on_error = validar_conexao_on_error;
    }

    public void SetConfirmarConexaoOnSuccess(GenericListener confirmar_conexao_on_success) {
        this.confirmar_conexao_on_success = confirmar_conexao_on_success;
    }

    public void SetConfirmarConexaoOnError(GenericListener confirmar_conexao_on_error) {
        this.confirmar_conexao_on_error = confirmar_conexao_on_error;
    }

    /**
     * Success listeners always receive null; error listeners receive the ErrorMessage.
     */
    private void ValidarConexaoOnSuccess() {
        if (validar_conexao_on_success != null) {
            validar_conexao_on_success.OnEvent(null);
        }
    }

    private void ValidarConexaoOnError(ErrorMessage error_message) {
        if (validar_conexao_on_error != null) {
            validar_conexao_on_error.OnEvent(error_message);
        }
    }

    private void ConfirmarConexaoOnSuccess() {
        if (confirmar_conexao_on_success != null) {
            confirmar_conexao_on_success.OnEvent(null);
        }
    }

    private void ConfirmarConexaoOnError(ErrorMessage error_message) {
        if (confirmar_conexao_on_error != null) {
            confirmar_conexao_on_error.OnEvent(error_message);
        }
    }

    public void CallValidarConexao(final Context context) {
        String imei = Device.GetImei(context);
        String mac = Device.GetMacAddress(context);
        String sistema = "D";
        String servidor = "";
        String hardware = Device.GetHardware();
        String versao_android = Device.GetPlatform();
        String versao_software = Device.GetVersionName();
        String internal_memory_size = String.valueOf(Device.GetAvailableInternalMemorySize());
        String external_memory_size = String.valueOf(Device.GetAvailableExternalMemorySize());
        String data_hora_equipamento = Device.GetDate();
        String sim_serial_number = Device.GetSimSerialNumber(context);
        String network_operator_name = Device.GetNetworkOperatorName(context);
        String sim_operator_name = Device.GetSimOperatorName(context);
        String tipo_conexao_internet = Device.GetNetworkConnectionType(context);

        // The request is only enqueued; this method returns at once and the outcome arrives in one
        // of the callbacks below.
        GetInstance().GetUsuarioWebService()
                .ValidarConexao(imei, mac, sistema, servidor, hardware, versao_android, versao_software,
                        internal_memory_size, external_memory_size, data_hora_equipamento, network_operator_name,
                        sim_operator_name, sim_serial_number, tipo_conexao_internet)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            boolean is_usuario_valido = true;
                            // A missing body, which Retrofit gives for any non-2xx status, is
                            // reported with a 0| prefix and the server error template.
                            if (response == null || response.body() == null) {
                                ValidarConexaoOnError(new ErrorMessage("0|" + String.format(context.getString(R.string.servidor_web_erro), "Dados inválidos."), null));
                            }
                            else {
                                String data = response.body().string();
                                // The reply is an array of arrays and only the first inner array
                                // is read; for example [[1,42,...]] yields status 1 and LogId 42.
                                JSONArray json_array = new JSONArray(data).getJSONArray(0);
                                // Any status other than 1 is a rejection, and index 1 then holds
                                // the server's message, reported below as 1|message.
                                if(json_array.getInt(0) != 1) {
                                    is_usuario_valido = false;
                                }
                                if(is_usuario_valido) {
                                    Usuario usuario = Usuario.GetInstance();
                                    // Fields are read by position 1 to 8; a shorter array or a
                                    // wrong type throws JSONException, reported with a 0| prefix,
                                    // after the earlier fields have already been stored.
                                    usuario.LogId = json_array.getInt(1);
                                    usuario.CodEmpresa = json_array.getString(2);
                                    usuario.Diretor = json_array.getString(3);
                                    usuario.Nome = json_array.getString(4);
                                    usuario.Senha = json_array.getString(5);
                                    usuario.IpLocalConexao = json_array.getString(6);
                                    // AppRestClient reads Port and Timeout only when it builds a
                                    // client.
                                    usuario.Port = json_array.getInt(7);
                                    usuario.Timeout = json_array.getInt(8);

                                    // Off Wi-Fi the local address is never preferred; on Wi-Fi
                                    // UsuarioData.Load is applied to the same object after the
                                    // server values above are set.
                                    if(!Device.IsNetworkConnectionWIFI(context)) {
                                        usuario.IsUsingIpLocal = false;
                                    }
                                    else {
                                        UsuarioData.Load(context, usuario);
                                    }

                                    // Confirmation is only enqueued, so success is reported before
                                    // it completes, and its outcome goes to the confirmar
                                    // listeners instead.
                                    CallConfirmarConexao(context);
                                    ValidarConexaoOnSuccess();
                                }
                                else {
                                    ValidarConexaoOnError(new ErrorMessage(String.format("1|%s", json_array.getString(1)), null));
                                }
                            }
                        } catch (IOException error) {
                            error.printStackTrace();
                            ValidarConexaoOnError(new ErrorMessage("0|Houve um erro: IOException.",error));
                        } catch (JSONException error) {
                            error.printStackTrace();
                            ValidarConexaoOnError(new ErrorMessage("0|Houve um erro: JSONException.",error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable error) {
                        error.printStackTrace();
                        ValidarConexaoOnError(new ErrorMessage("0|Houve um erro: WebService onFailure.",error));
                    }
                });
    }

    /**
     * Sends the LogId stored from the validation reply with success flag 1, empty error texts and
     * Sistema D.
     */
    private void CallConfirmarConexao(final Context context) {
        Usuario usuario = Usuario.GetInstance();
        int id = usuario.LogId;
        int conexao_sucesso = 1;
        String titulo_ultima_acao = "";
        String titulo_erro = "";
        String mensagem_erro = "";
        String sistema = "D";

        GetInstance().GetUsuarioWebService()
                .ConfimarConexao(id, conexao_sucesso, titulo_ultima_acao, titulo_erro, mensagem_erro, sistema)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Retrofit leaves body null for a non-2xx status, so this branch reports
                        // the error body or the HTTP code and message.
                        if (response == null || response.body() == null) {
                            try {
                                assert response != null;
                                ConfirmarConexaoOnError(new ErrorMessage(String.format(context.getString(R.string.servidor_web_erro), ErrorMessage.GetResponseError(response)), null));
                            } catch (IOException error) {
                                // If even the error body cannot be read, only the stack trace is
                                // printed and no listener is notified.
                                error.printStackTrace();
                            }
                        }
                        else {
                            // Any 2xx reply with a body counts as confirmed; its content is never
                            // read.
                            ConfirmarConexaoOnSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable error) {
                        error.printStackTrace();
                        // Confirmation error texts carry no 0| or 1| prefix, unlike validation
                        // ones.
                        ConfirmarConexaoOnError(new ErrorMessage("Houve um erro: WebService onFailure.",error));
                    }
                });
    }
}
