/*
 * Logs each HTTP exchange to the Android log: before sending, the method, URL, connection, headers
 * and, for POST, the body; afterwards, the elapsed time, response headers and body. Reading the
 * response body consumes it, so a new body is built from the read string and passed on in its
 * place.
 */
package br.com.calleria.diretor.webservices;

import android.text.Html;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private final static String tag = "RETROFIT";
    private boolean from_html;

    public LoggingInterceptor(boolean from_html) {
        this.from_html = from_html;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long start_time = System.nanoTime();

        Log.d(tag, String.format("request [%s]", request.method()));
        Log.d(tag, String.format("Sending request %s on %s", request.url(), chain.connection()));
        Log.d(tag, String.format("%s", request.headers()));

        if(IsPostMethod(request)) {
            Log.d(tag, BodyToString(request));
        }

        Response response = chain.proceed(request);

        long final_time = System.nanoTime();
        // Nanoseconds divided by 1e6 give milliseconds, so 2,500,000 ns is logged as 2.5ms; the
        // span also covers the request logging above.
        double result_time = (final_time - start_time) / 1e6d;

        String body_string = response.body().string();
        // When from_html is set, the caller also receives the HTML-to-text version, not the raw
        // body.
        if (from_html) {
            body_string = Html.fromHtml(body_string).toString();
        }

        Log.d(tag, String.format("response [%s]", response.request().method()));
        Log.d(tag, String.format("Received response for %s in %.1fms", response.request().url(), result_time));
        Log.d(tag, String.format("%s", response.headers()));
        Log.d(tag + "-DATA", body_string);

        // Keeps the original content type so later converters still parse the rebuilt body.
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), body_string))
                .build();
    }

    private boolean IsPostMethod(Request request) {
        return request.method().compareToIgnoreCase("post") == 0;
    }

    private String BodyToString(Request request){
        // Logged as is when writing the request body to the buffer fails.
        String result = "did not work";

        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            result = buffer.readUtf8();
        } catch (final IOException ignored) { }

        return result;
    }
}
