/*
 * Supplies a Bearer Authorization value and calls the token endpoint only when no token is cached
 * or the cached one has reached its expiry time; get() is synchronized, so concurrent callers wait
 * on one fetch.
 */
package it.auth.api.core;

import it.auth.api.AuthClient;
import it.auth.api.types.AuthGetTokenRequest;
import it.auth.api.types.GetTokenResponse;

import java.util.function.Supplier;

/**
 * Gives the Authorization header value, fetching a client-credentials token on first use and again
 * once the last one has run out.
 */
public final class OAuthTokenSupplier implements Supplier<String> {
    private static final long MARGIN_MILLIS = 5000L;

    private final String clientId;

    private final String clientSecret;

    private final AuthClient authClient;

    private String accessToken;

    private long expiresAt;

    public OAuthTokenSupplier(String clientId, String clientSecret, AuthClient authClient) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.authClient = authClient;
    }

    @Override
    public synchronized String get() {
        if (accessToken == null || System.currentTimeMillis() >= expiresAt) {
            GetTokenResponse response = authClient.getToken(AuthGetTokenRequest.builder()
                    .clientId(clientId)
                    .clientSecret(clientSecret)
                    .build());
            accessToken = response.getAccessToken().get();
            // Expiry is set five seconds early: expiresIn 300 gives now + 295000 ms, and a missing
            // expiresIn gives a time already past, so the next call fetches again.
            expiresAt = System.currentTimeMillis() + response.getExpiresIn().orElse(0) * 1000L - MARGIN_MILLIS;
        }
        return "Bearer " + accessToken;
    }
}
