/*
 * Logs each OkHttp exchange under the RETROFIT tag: method, URL, connection and headers, and for
 * POST requests the request body. It then logs the response headers, elapsed time and body.
 * Reading a response body consumes it, so intercept reads it once into a string, can strip HTML
 * from it, logs it, and returns a rebuilt response that carries that string.
 */
package br.com.calleria.diretor.webservices.utilities;

import android.text.Html;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {

    // region Atributos

    private static final String tag = "RETROFIT";
    /**
     * When true, the response body goes through Html.fromHtml before logging, and the converted
     * plain text also replaces the body the caller receives.
     */
    private boolean from_html;

    // endregion

    // region Construtores

    public LoggingInterceptor(boolean from_html) {

        this.from_html = from_html;

    }

    // endregion

    // region Métodos Públicos

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        long start_time = System.nanoTime();

        Log.d(tag, String.format("request [%s]", request.method()));
        Log.d(tag, String.format("Sending request %s on %s", request.url(), chain.connection()));
        Log.d(tag, String.format("%s", request.headers()));

        if (IsPostMethod(request)) {
            Log.d(tag, BodyToString(request));
        }

        Response response = chain.proceed(request);

        long final_time = System.nanoTime();

        // Converts nanoseconds to milliseconds: a 12,500,000 ns round trip logs as 12.5ms. The
        // timing covers only the rest of the chain, not the body read below.
        double result_time = (final_time - start_time) / 1e6;

        String body_string = response.body().string();

        if (from_html) {
            body_string = Html.fromHtml(body_string).toString();
        }

        Log.d(tag, String.format("response [%s]", response.request().method()));
        Log.d(tag, String.format("Received response for %s in %.1fms", response.request().url(), result_time));
        Log.d(tag, String.format("%s", response.headers()));
        Log.d(tag + "-DATA", body_string);

        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), body_string))
                .build();

    }

    // endregion

    // region Métodos Privados

    private boolean IsPostMethod(Request request) {
        // The check ignores case, so "POST" and "post" both match; only bodies of POST requests
        // get logged.
        return request.method().compareToIgnoreCase("post") == 0;
    }

    private String BodyToString(final Request request){

        // The request body is written into an in-memory Buffer and decoded as UTF-8; an
        // IOException yields a fixed placeholder text, so a logging failure never aborts the call.
        try {

            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);

            return buffer.readUtf8();

        } catch (IOException e) {
            return "did not work";
        }

    }

    // endregion

}
