/*
 * Exception for an HTTP 400 reply: it hands the name "BadRequestError", code 400 and the body,
 * plus the okhttp Response when given, to AuthItApiException, and keeps the body for body().
 */
package it.auth.api.errors;

import it.auth.api.core.AuthItApiException;

import okhttp3.Response;

public final class BadRequestError extends AuthItApiException {
    private final Object body;

    public BadRequestError(Object body) {
        super("BadRequestError", 400, body);
        this.body = body;
    }

    public BadRequestError(Object body, Response rawResponse) {
        super("BadRequestError", 400, body, rawResponse);
        this.body = body;
    }

    @Override
    public Object body() {
        return body;
    }
}
