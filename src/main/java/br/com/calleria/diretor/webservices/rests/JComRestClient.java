/*
 * Singleton client for the user-control web service that runs a chain of asynchronous Retrofit
 * calls and stores what they return in the shared Usuario instance. CallConfiguracoesConexao fills
 * the connection settings and, when they are complete, starts CallValidarConexao; a valid
 * connection starts CallRegistrarLogConexao, whose log id is then confirmed by
 * CallConfirmarLogConexao. Each reply that gets parsed first goes through FormatResponseFromHTML.
 * Each call has an optional response listener and failure listener held in fields and read only
 * when its callback runs, so they must be set before the reply arrives, and ResetAllListeners
 * silences any still pending.
 */
package br.com.calleria.diretor.webservices.rests;

import android.content.Context;
import android.text.Html;

import br.com.calleria.diretor.interfaces.GenericListener;
import br.com.calleria.diretor.models.Usuario;
import br.com.calleria.diretor.utilities.Device;
import br.com.calleria.diretor.webservices.interfaces.UsuarioWebService;
import br.com.calleria.diretor.webservices.utilities.RestClient;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class JComRestClient {

    /**
     * Lazily created by GetInstance; the Call methods send their requests through this shared
     * instance's service.
     */
    private static JComRestClient instance = null;
    /**
     * Root that the relative paths declared in UsuarioWebService resolve against; Retrofit
     * requires it to end with a slash.
     */
    private final String BASE_URL = "https://online.userdirectory.example/controle_usuarios_ws_v2/"; // Online
    private UsuarioWebService usuario_web_service;

    /**
     * Listener pairs, one per call below; each is invoked with a null argument and may be left
     * null, in which case that event is dropped.
     */
    private GenericListener verificar_conexao_manual_on_response;
    private GenericListener verificar_conexao_manual_on_failure;

    private GenericListener configuracoes_conexao_on_response;
    private GenericListener configuracoes_conexao_on_failure;

    private GenericListener validar_conexao_on_response;
    private GenericListener validar_conexao_on_failure;

    private GenericListener registrar_log_conexao_on_response;
    private GenericListener registrar_log_conexao_on_failure;

    private GenericListener confirmar_log_conexao_on_response;
    private GenericListener confirmar_log_conexao_on_failure;

    /**
     * Builds the OkHttp client, wraps it in Retrofit and generates the UsuarioWebService
     * implementation that every Call method uses.
     */
    public JComRestClient() {
        // Passed unchanged to RestClient.CreateClient, which decides how it is applied.
        long timeout = 30000;
        OkHttpClient ok_http_client = RestClient.CreateClient(timeout);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(ok_http_client)
                .build();

        this.usuario_web_service = retrofit.create(UsuarioWebService.class);

    }

    /**
     * Synchronized so that two threads asking for the first instance at once do not build two
     * clients; later calls just return the cached one.
     */
    public static synchronized JComRestClient GetInstance() {
        if (instance == null)
            instance = new JComRestClient();
        return instance;
    }

    /**
     * Turns an HTML reply into plain text: Html.fromHtml strips the tags, then the BEGIN and END
     * markers are removed and whitespace trimmed, e.g. "<p>BEGIN 1 END</p>" becomes "1". Returns
     * null for a missing response or body, or when reading the body fails.
     */
    public static String FormatResponseFromHTML(Response<ResponseBody> response) {
        try {

            if (response == null || response.body() == null)
                return null;

            // string() reads the whole body and consumes it, so a body can be read only once.
            String raw = response.body().string();
            // replace removes every occurrence of the two words, so they are also dropped from
            // inside the payload.
            return Html.fromHtml(raw).toString().replace("BEGIN", "").replace("END", "").trim();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Setters only store the listener; the last one set for a call wins, and it is read when that
     * call's reply arrives, not when the call starts.
     */
    public void SetVerificarConexaoManualOnResponse(GenericListener verificar_conexao_manual_on_response) {
        this.verificar_conexao_manual_on_response =  verificar_conexao_manual_on_response;
    }

    public void SetVerificarConexaoManualOnFailure(GenericListener verificar_conexao_manual_on_failure) {
        this.verificar_conexao_manual_on_failure = verificar_conexao_manual_on_failure;
    }

    public void SetConfiguracoesConexaoOnResponse(GenericListener configuracoes_conexao_on_response) {
        this.configuracoes_conexao_on_response =  configuracoes_conexao_on_response;
    }

    public void SetConfiguracoesConexaoOnFailure(GenericListener configuracoes_conexao_on_failure) {
        this.configuracoes_conexao_on_failure = configuracoes_conexao_on_failure;
    }

    public void SetValidarConexaoOnResponse(GenericListener validar_conexao_on_response) {
        this.validar_conexao_on_response =  validar_conexao_on_response;
    }

    public void SetValidarConexaoOnFailure(GenericListener validar_conexao_on_failure) {
        this.validar_conexao_on_failure = validar_conexao_on_failure;
    }

    public void SetRegistrarLogConexaoOnResponse(GenericListener registrar_log_conexao_on_response) {
        this.registrar_log_conexao_on_response =  registrar_log_conexao_on_response;
    }

    public void SetRegistrarLogConexaoOnFailure(GenericListener registrar_log_conexao_on_failure) {
        this.registrar_log_conexao_on_failure = registrar_log_conexao_on_failure;
    }

    public void SetConfirmarLogConexaoOnResponse(GenericListener confirmar_log_conexao_on_response) {
        this.confirmar_log_conexao_on_response =  confirmar_log_conexao_on_response;
    }

    public void SetConfirmarLogConexaoOnFailure(GenericListener confirmar_log_conexao_on_failure) {
        this.confirmar_log_conexao_on_failure = confirmar_log_conexao_on_failure;
    }

    /**
     * Replies still pending then finish without notifying anyone, though the Usuario fields they
     * write are still updated.
     */
    public void ResetAllListeners() {

        verificar_conexao_manual_on_response = null;
        verificar_conexao_manual_on_failure = null;

        configuracoes_conexao_on_response = null;
        configuracoes_conexao_on_failure = null;

        validar_conexao_on_response = null;
        validar_conexao_on_failure = null;

        registrar_log_conexao_on_response = null;
        registrar_log_conexao_on_failure = null;

        confirmar_log_conexao_on_response = null;
        confirmar_log_conexao_on_failure = null;
    }

    /**
     * Asks the server, keyed by the device IMEI and MAC address, whether manual configuration
     * applies and stores the numeric answer in Usuario.ConfiguracaoManual.
     */
    public void CallVerificarConexaoManual(final Context context) {

        final String imei = Device.GetImei(context);
        final String mac = Device.GetMacAddress(context);

        GetInstance().GetUsuarioWebService().VerificarConexaoManual(imei, mac).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {

                String data = FormatResponseFromHTML(response);
                // A null or empty body leaves ConfiguracaoManual unchanged but still fires the
                // response listener; parseInt expects a bare integer such as "1".
                if (data != null && !data.isEmpty()) {
                    Usuario usuario = Usuario.GetInstance();
                    usuario.ConfiguracaoManual = Integer.parseInt(data);
                }

                if (verificar_conexao_manual_on_response != null)
                    verificar_conexao_manual_on_response.OnEvent(null);
            }

            @Override
            public void onFailure(Throwable t) {
                // Network or conversion failures only print the trace and notify the failure
                // listener; Usuario is not touched.
                t.printStackTrace();
                if (verificar_conexao_manual_on_failure != null)
                    verificar_conexao_manual_on_failure.OnEvent(null);
            }
        });
    }

    /**
     * Fetches the pipe-separated connection settings into Usuario and, if HasConfiguracoesConexao
     * accepts them, moves on to validation.
     */
    public void CallConfiguracoesConexao(final Context context) {

        final String imei = Device.GetImei(context);
        final String mac = Device.GetMacAddress(context);

        GetInstance().GetUsuarioWebService().ConfiguracoesConexao(imei, mac).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Response<ResponseBody> response) {

                String data = FormatResponseFromHTML(response);
                if (data != null && !data.isEmpty()) {

                    // split drops trailing empty fields, so "ABC|srv|||" yields two fields:
                    // CodEmpresa "ABC", Servidor "srv", the numeric fields -1 and the rest empty.
                    String[] splited_data = data.split("\\|");

                    Usuario usuario = Usuario.GetInstance();
                    // Missing text fields default to "" and missing or empty numeric ones to -1;
                    // for "ABC|srv||10|30" Porta is -1, Bloco 10, Timeout 30, and Diretor, Senha
                    // and NomeFantasia are empty.
                    usuario.CodEmpresa = splited_data.length >= 1 ? splited_data[0] : "";
                    usuario.Servidor = splited_data.length >= 2 ? splited_data[1] : "";
                    usuario.Porta = Integer.parseInt(splited_data.length >= 3 && splited_data[2] != null && !splited_data[2].isEmpty() ? splited_data[2] : "-1");
                    usuario.Bloco = Integer.parseInt(splited_data.length >= 4 && splited_data[3] != null && !splited_data[3].isEmpty() ? splited_data[3] : "-1");
                    usuario.Timeout = Integer.parseInt(splited_data.length >= 5 && splited_data[4] != null && !splited_data[4].isEmpty() ? splited_data[4] : "-1");
                    usuario.Diretor = splited_data.length >= 6 ? splited_data[5] : "";
                    usuario.Senha = splited_data.length >= 7 ? splited_data[6] : "";
                    usuario.NomeFantasia = splited_data.length >= 8 ? splited_data[7] : "";

                    // The validation call is only enqueued here, so the listener below fires
                    // before its reply arrives.
                    if (usuario.HasConfiguracoesConexao())
                        CallValidarConexao(context);
                }

                if (configuracoes_conexao_on_response != null)
                    configuracoes_conexao_on_response.OnEvent(null);

            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
                if (configuracoes_conexao_on_failure != null)
                    configuracoes_conexao_on_failure.OnEvent(null);
            }
        });
    }

    /**
     * Sends the Diretor and CodEmpresa held in Usuario when the call starts, so
     * CallConfiguracoesConexao must have filled them first; the integer reply is stored in
     * ConexaoValida.
     */
    public void CallValidarConexao(final Context context) {

        final String imei = Device.GetImei(context);
        final String mac = Device.GetMacAddress(context);

        Usuario usuario = Usuario.GetInstance();

        GetInstance().GetUsuarioWebService().ValidarConexao(imei, mac, usuario.Diretor, usuario.CodEmpresa).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Response<ResponseBody> response) {

                String data = FormatResponseFromHTML(response);
                if (data != null && !data.isEmpty()) {

                    Usuario usuario = Usuario.GetInstance();
                    usuario.ConexaoValida = Integer.parseInt(data);

                    // Only a connection that IsConexaoValida accepts gets a registration log;
                    // otherwise the chain stops here while the listener still fires.
                    if (usuario.IsConexaoValida())
                        CallRegistrarLogConexao(context);
                }

                if (validar_conexao_on_response != null)
                    validar_conexao_on_response.OnEvent(null);

            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
                if (validar_conexao_on_failure != null)
                    validar_conexao_on_failure.OnEvent(null);
            }
        });
    }

    /**
     * Sends the stored connection settings plus hardware, OS, memory, network and SIM details to
     * open a connection log, keeping the returned log id in Usuario.IdLog.
     */
    public void CallRegistrarLogConexao(final Context context) {

        final Usuario usuario = Usuario.GetInstance();

        final String hardware = Device.GetHardware();
        final String versao_os = Device.GetPlatform();
        final long internal_memory_size = Device.GetAvailableInternalMemorySize();
        final long external_memory_size = Device.GetAvailableExternalMemorySize();
        final String imei = Device.GetImei(context);
        final String mac = Device.GetMacAddress(context);
        String versao_sistema = Device.GetVersionName();
        String data_hora_equipamento = Device.GetDate();

        final String sim_serial_number = Device.GetSimSerialNumber(context);
        final String network_operator_name = Device.GetNetworkOperatorName(context);
        final String sim_operator_name = Device.GetSimOperatorName(context);
        final String tipo_conexao = Device.GetNetworkConnectionType(context);

        GetInstance().GetUsuarioWebService().RegistrarLogConexao(usuario.Servidor, usuario.Porta, usuario.Bloco, usuario.Timeout,
                usuario.Diretor, usuario.Senha, hardware, versao_os, internal_memory_size, external_memory_size, imei, mac, versao_sistema,
                data_hora_equipamento, sim_serial_number, network_operator_name, sim_operator_name, usuario.CodEmpresa, tipo_conexao).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Response<ResponseBody> response) {

                String data = FormatResponseFromHTML(response);
                // The reply needs at least four pipe-separated fields and the fourth is the log
                // id, e.g. "a|b|c|42" sets IdLog to 42; a shorter reply skips the confirmation but
                // still fires the listener.
                if (data != null && data.split("\\|").length >= 4) {
                    String[] splited_data = data.split("\\|");

                    String valor_0 = splited_data[0];
                    String valor_1 = splited_data[1];
                    String valor_2 = splited_data[2];
                    usuario.IdLog = Integer.valueOf(splited_data[3]);

                    // Confirms the new log right away as a success (1), sending the IdLog and
                    // ConexaoValida just stored.
                    CallConfirmarLogConexao("registrarLogConexao", "CallConfirmarLogConexao", "Sucesso!", 1);
                }

                if (registrar_log_conexao_on_response != null)
                    registrar_log_conexao_on_response.OnEvent(null);

            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
                if (registrar_log_conexao_on_failure != null)
                    registrar_log_conexao_on_failure.OnEvent(null);
            }
        });
    }

    /**
     * Reports an outcome for the log in Usuario.IdLog together with ConexaoValida, both read when
     * the call starts; LoggingCallback.RegisterErrorLog uses it with success 0 and an empty action
     * title. The reply body is ignored.
     */
    public void CallConfirmarLogConexao(String titulo_ultima_acao, String titulo_erro, String msg_erro, int conexao_sucesso) {

        final Usuario usuario = Usuario.GetInstance();

        GetInstance().GetUsuarioWebService().ConfirmarLogConexao(usuario.IdLog, usuario.ConexaoValida, conexao_sucesso, titulo_ultima_acao, titulo_erro, msg_erro).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                if (confirmar_log_conexao_on_response != null)
                    confirmar_log_conexao_on_response.OnEvent(null);
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
                if (confirmar_log_conexao_on_failure != null)
                    confirmar_log_conexao_on_failure.OnEvent(null);
            }
        });
    }

    /**
     * Exposes the generated Retrofit service that the Call methods go through.
     */
    public UsuarioWebService GetUsuarioWebService() {
        return usuario_web_service;
    }

}
