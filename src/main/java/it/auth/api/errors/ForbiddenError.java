/*
 * Exception for an HTTP 403 reply: it hands the name "ForbiddenError", code 403 and the body, plus
 * the okhttp Response when given, to AuthItApiException, and keeps the body for body().
 */
package it.auth.api.errors;

import it.auth.api.core.AuthItApiException;

import okhttp3.Response;

public final class ForbiddenError extends AuthItApiException {
    private final Object body;

    public ForbiddenError(Object body) {
        super("ForbiddenError", 403, body);
        this.body = body;
    }

    public ForbiddenError(Object body, Response rawResponse) {
        super("ForbiddenError", 403, body, rawResponse);
        this.body = body;
    }

    @Override
    public Object body() {
        return body;
    }
}
