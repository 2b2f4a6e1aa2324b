/*
 * Builds OkHttp clients from one lazily created base client, each call returning a new client that
 * differs only in its connect timeout, given in milliseconds.
 */
package br.com.calleria.diretor.webservices;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClient {
    private static OkHttpClient instance;

    public static synchronized OkHttpClient CreateClient(long timeout) {
        if(instance == null)
            instance = new OkHttpClient();

        OkHttpClient.Builder builder = instance.newBuilder();
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);

        return builder.build();
    }
}
