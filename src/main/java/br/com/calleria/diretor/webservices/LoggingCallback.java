/*
 * Base for Retrofit callbacks that adds an error-reporting helper: it prints the throwable, joins
 * its message and stack trace, and sends them to the server as a failed connection-log
 * confirmation.
 */
package br.com.calleria.diretor.webservices;

import android.util.Log;

import br.com.calleria.diretor.webservices.rests.JComRestClient;

import retrofit2.Callback;

public abstract class LoggingCallback<T> implements Callback<T> {

    public void RegisterErrorLog(Throwable error, String titulo_erro) {
        error.printStackTrace();
        String stack_trace = Log.getStackTraceString(error);
        String msg_erro = String.format("Message: %s, Stack Trace: %s", error.getMessage(), stack_trace);

        JComRestClient.GetInstance().CallConfirmarLogConexao("", titulo_erro, msg_erro, 0);
    }

}
