/*
 * Exception for an HTTP 500 reply: it hands the name "InternalServerError", code 500 and the body,
 * plus the okhttp Response when given, to AuthItApiException, and keeps the body for body() to
 * return.
 */
package it.auth.api.errors;

import it.auth.api.core.AuthItApiException;

import okhttp3.Response;

public final class InternalServerError extends AuthItApiException {
    private final Object body;

    public InternalServerError(Object body) {
        super("InternalServerError", 500, body);
        this.body = body;
    }

    public InternalServerError(Object body, Response rawResponse) {
        super("InternalServerError", 500, body, rawResponse);
        this.body = body;
    }

    @Override
    public Object body() {
        return body;
    }
}
