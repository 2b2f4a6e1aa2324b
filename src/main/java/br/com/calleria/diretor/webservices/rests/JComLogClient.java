/*
 * Sends application error reports to a remote log service in the background. CallIncluirLogErro
 * prints the throwable locally, builds one message from the title, the error message and the full
 * stack trace, and posts it with the company code from Usuario; the reply is ignored and a failed
 * send is only printed.
 */
package br.com.calleria.diretor.webservices.rests;

import android.util.Log;

import br.com.calleria.diretor.models.Usuario;
import br.com.calleria.diretor.utilities.Device;
import br.com.calleria.diretor.webservices.HttpClient;
import br.com.calleria.diretor.webservices.interfaces.LogWebService;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class JComLogClient {

    private static JComLogClient instance;

    private LogWebService log_web_service;

    public JComLogClient() {
        long timeout = 30000L;
        // The diretor.log_erro.url system property overrides the default base URL; the connect
        // timeout is a fixed 30 s.
        String base_url = System.getProperty("diretor.log_erro.url", "http://api.example/controle_usuarios_ws/");
        OkHttpClient ok_http_client = HttpClient.CreateClient(timeout);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(base_url)
                .client(ok_http_client)
                .build();

        log_web_service = retrofit.create(LogWebService.class);
    }

    public synchronized static JComLogClient GetInstance() {

        if(instance == null)
            instance = new JComLogClient();

        return instance;
    }

    /**
     * error must not be null, since its stack trace is printed and read before anything is sent.
     */
    public void CallIncluirLogErro(String title, final Throwable error) {

        error.printStackTrace();

        Usuario usuario = Usuario.GetInstance();
        // String.valueOf turns a null CodEmpresa into the text null instead of failing.
        String codempresa = String.valueOf(usuario.CodEmpresa);
        String aplicativo = String.format("%s %s", "Sample App ", Device.GetVersionName());
        String mensagem = String.format("Title: %s, Message: %s, Stack Trace: %s", title, error.getMessage(), Log.getStackTraceString(error));

        // Uses the singleton's service even when called on another instance; the empty onResponse
        // accepts any HTTP status, errors included, without notice.
        GetInstance().log_web_service.IncluirLogErro(codempresa, aplicativo, mensagem)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable error) {
                        error.printStackTrace();
                    }
                });
    }
}
