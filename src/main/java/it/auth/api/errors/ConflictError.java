/*
 * Exception for an HTTP 409 reply: it hands the name "ConflictError", code 409 and the body, plus
 * the okhttp Response when given, to AuthItApiException, and keeps the body for body().
 */
package it.auth.api.errors;

import it.auth.api.core.AuthItApiException;

import okhttp3.Response;

public final class ConflictError extends AuthItApiException {
    private final Object body;

    public ConflictError(Object body) {
        super("ConflictError", 409, body);
        this.body = body;
    }

    public ConflictError(Object body, Response rawResponse) {
        super("ConflictError", 409, body, rawResponse);
        this.body = body;
    }

    @Override
    public Object body() {
        return body;
    }
}
