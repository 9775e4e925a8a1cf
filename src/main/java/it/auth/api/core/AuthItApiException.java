/*
 * Carries a failed call's HTTP status code and its already-parsed body as an exception, so a
 * catcher can branch on statusCode() and inspect body().
 */
package it.auth.api.core;

import okhttp3.Response;

/**
 * A non-2xx answer: its status code and its parsed body.
 */
public class AuthItApiException extends AuthItException {
    private final int statusCode;

    /**
     * Stored exactly as given, with no null check and no constraint on its type.
     */
    private final Object body;

    public AuthItApiException(String message, int statusCode, Object body) {
        super(message);
        this.statusCode = statusCode;
        this.body = body;
    }

    public AuthItApiException(String message, int statusCode, Object body, Response rawResponse) {
        this(message, statusCode, body);
    }

    public int statusCode() {
        return this.statusCode;
    }

    public Object body() {
        return this.body;
    }
}
