package br.com.calleria.diretor.webservices;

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
}
