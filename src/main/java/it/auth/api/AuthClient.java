/*
 * Fetches OAuth tokens synchronously by passing an AuthGetTokenRequest to a RawAuthClient and
 * returning only the parsed GetTokenResponse body.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.AuthGetTokenRequest;
import it.auth.api.types.GetTokenResponse;

public class AuthClient {
    protected final ClientOptions clientOptions;

    private final RawAuthClient rawClient;

    public AuthClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.rawClient = new RawAuthClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public RawAuthClient withRawResponse() {
        return this.rawClient;
    }

    public GetTokenResponse getToken(AuthGetTokenRequest request) {
        // Blocks on the raw call; the builder's OAuthTokenSupplier is handed an instance of this
        // class for that purpose.
        return this.rawClient.getToken(request).body();
    }

    public GetTokenResponse getToken(AuthGetTokenRequest request, RequestOptions requestOptions) {
        return this.rawClient.getToken(request, requestOptions).body();
    }
}
