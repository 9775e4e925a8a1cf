/*
 * Pairs a decoded response body with that response's headers, which are copied into a
 * name-to-values map at construction, so the OkHttp Response itself is not kept.
 */
package it.auth.api.core;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

public final class AuthItClientHttpResponse<T> {
    private final T body;

    private final Map<String, List<String>> headers;

    public AuthItClientHttpResponse(T body, Response rawResponse) {
        this.body = body;
        this.headers = rawResponse.headers().toMultimap();
    }

    public T body() {
        return this.body;
    }

    public Map<String, List<String>> headers() {
        return this.headers;
    }
}
