package br.com.calleria.diretor.webservices;

import java.io.IOException;

import retrofit2.Response;

public class ErrorMessage {
    public String friendly_error_message;
    private Throwable exception;

    public ErrorMessage(String friendly_error_message, Throwable exception) {
        this.friendly_error_message = friendly_error_message;
        this.exception = exception;
    }

    public Throwable GetException() {
        return exception != null ? exception : new Exception(friendly_error_message);
    }

    /**
     * The error body of a failed response, or its HTTP code and message when it has no body.
     */
    public static String GetResponseError(Response<?> response) throws IOException {
        return response.errorBody() != null ? response.errorBody().string() : response.code() + " " + response.message();
    }
}
