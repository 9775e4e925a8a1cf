package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.AuthGetTokenRequest;
import it.auth.api.types.GetTokenResponse;

import java.util.concurrent.CompletableFuture;

/**
 * Async facade for the token endpoint. It unwraps the GetTokenResponse body from
 * AsyncRawAuthClient.
 */
public class AsyncAuthClient {
    protected final ClientOptions clientOptions;

    private final AsyncRawAuthClient rawClient;

    public AsyncAuthClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.rawClient = new AsyncRawAuthClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public AsyncRawAuthClient withRawResponse() {
        return this.rawClient;
    }

    /**
     * Get an OAuth2 access token using client credentials.
     */
    public CompletableFuture<GetTokenResponse> getToken(AuthGetTokenRequest request) {
        // A failed raw future propagates unchanged. Only a successful response is mapped to its
        // body.
        return this.rawClient.getToken(request).thenApply(response -> response.body());
    }

    /**
     * Get an OAuth2 access token using client credentials.
     */
    public CompletableFuture<GetTokenResponse> getToken(
            AuthGetTokenRequest request, RequestOptions requestOptions) {
        return this.rawClient.getToken(request, requestOptions).thenApply(response -> response.body());
    }
}
