/*
 * Creates the app's Retrofit services for the data server and caches two clients, one aimed at the
 * user's local address and one at the external server. GetInstance chooses between them on every
 * call: off Wi-Fi it always takes the external client, on Wi-Fi it follows the IsUsingIpLocal flag
 * of the Usuario singleton. Port, timeout and addresses are read from Usuario only when a client
 * is built, so later changes there reach requests only after Recreate. SwitchConnection flips and
 * saves the flag without touching either cache.
 */
package br.com.calleria.diretor.webservices.rests;

import android.content.Context;

import br.com.calleria.diretor.data.UsuarioData;
import br.com.calleria.diretor.models.Usuario;
import br.com.calleria.diretor.utilities.Device;
import br.com.calleria.diretor.webservices.FloatDeserializer;
import br.com.calleria.diretor.webservices.HttpClient;
import br.com.calleria.diretor.webservices.ItemTypeAdapterFactory;
import br.com.calleria.diretor.webservices.interfaces.DadosIndicadorWebService;
import br.com.calleria.diretor.webservices.interfaces.GrupoIndicadorWebService;
import br.com.calleria.diretor.webservices.interfaces.IndicadorWebService;
import br.com.calleria.diretor.webservices.interfaces.ParametrosWebService;
import br.com.calleria.diretor.webservices.interfaces.SegmentadaWebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppRestClient {
    /**
     * Filled on first use and kept until Recreate; both caches can be populated at the same time.
     */
    private static AppRestClient instance_interno;
    private static AppRestClient instance_externo;

    private GrupoIndicadorWebService grupo_indicador_web_service;
    private IndicadorWebService indicador_web_service;
    private DadosIndicadorWebService dados_indicador_web_service;
    private SegmentadaWebService segmentada_web_service;
    private ParametrosWebService parametros_web_service;

    public AppRestClient(String servidor) {
        Usuario usuario = Usuario.GetInstance();

        // HttpClient applies this as the connect timeout in milliseconds.
        long timeout = usuario.Timeout;
        String base_url = String.format("http://%s:%s/diretor/", servidor, String.valueOf(usuario.Port));
        OkHttpClient ok_http_client = HttpClient.CreateClient(timeout);
        // One Gson serves all five services created below, so the dd/MM/yyyy date pattern and both
        // adapters apply to every response.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Float.class, new FloatDeserializer())
                .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                .setDateFormat("dd/MM/yyyy")
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(base_url)
                .client(ok_http_client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        grupo_indicador_web_service = retrofit.create(GrupoIndicadorWebService.class);
        indicador_web_service = retrofit.create(IndicadorWebService.class);
        dados_indicador_web_service = retrofit.create(DadosIndicadorWebService.class);
        segmentada_web_service = retrofit.create(SegmentadaWebService.class);
        parametros_web_service = retrofit.create(ParametrosWebService.class);
    }

    /**
     * Because the choice is made per call, a network change or flag switch picks the other cached
     * client without rebuilding anything.
     */
    public synchronized static AppRestClient GetInstance(Context context) {
        final Usuario usuario = Usuario.GetInstance();

        // Primeiro: verifica se está conectado em Wifi
        if(!Device.IsNetworkConnectionWIFI(context)) {
            return GetInstanceExterno();
        }
        else if(usuario.IsUsingIpLocal) {
            return GetInstanceInterno();
        }
        else {
            return GetInstanceExterno();
        }
    }

    private synchronized static AppRestClient GetInstanceInterno() {
        if(instance_interno == null) {
            final Usuario usuario = Usuario.GetInstance();

            // Reads IpLocalConexao only here, on first build.
            instance_interno = new AppRestClient(usuario.IpLocalConexao);
        }
        return instance_interno;
    }

    private synchronized static AppRestClient GetInstanceExterno() {
        if(instance_externo == null) {
            final Usuario usuario = Usuario.GetInstance();

            instance_externo = new AppRestClient(usuario.GetServidor());
        }
        return instance_externo;
    }

    /**
     * Drops both cached clients, so the next GetInstance builds one with the current settings.
     */
    public synchronized static void Recreate() {
        instance_interno = null;
        instance_externo = null;
    }

    /**
     * Since GetInstance checks the flag each time, the next call on Wi-Fi already returns the
     * other cached client.
     */
    public synchronized static void SwitchConnection(Context context) {
        final Usuario usuario = Usuario.GetInstance();

        usuario.IsUsingIpLocal = !usuario.IsUsingIpLocal;
        UsuarioData.Save(context, usuario);
    }

    public GrupoIndicadorWebService GetGrupoIndicadorWebService() {
        return grupo_indicador_web_service;
    }

    public IndicadorWebService GetIndicadorWebService() {
        return indicador_web_service;
    }

    public DadosIndicadorWebService GetDadosIndicadorWebService() { return dados_indicador_web_service; }

    public SegmentadaWebService GetSegmentadaWebService() { return segmentada_web_service; }

    public ParametrosWebService GetParametrosWebService() { return parametros_web_service; }
}
