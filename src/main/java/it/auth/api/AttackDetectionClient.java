/*
 * Offers blocking calls for brute-force lockout handling: clearing every login failure, reading
 * one user's lockout status and clearing one user's failures. Each call goes through one
 * RawAttackDetectionClient, built from the same ClientOptions, and returns only the response body.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;

import java.util.Map;

public class AttackDetectionClient {
    protected final ClientOptions clientOptions;

    private final RawAttackDetectionClient rawClient;

    public AttackDetectionClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.rawClient = new RawAttackDetectionClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public RawAttackDetectionClient withRawResponse() {
        return this.rawClient;
    }

    public void clearAllLoginFailures() {
        // body() is still called even though nothing is returned, so the call blocks until the raw
        // response is available and any exception from the raw client surfaces here.
        this.rawClient.clearAllLoginFailures().body();
    }

    public void clearAllLoginFailures(RequestOptions requestOptions) {
        this.rawClient.clearAllLoginFailures(requestOptions).body();
    }

    public Map<String, Object> userLockoutStatus(String userId) {
        // The status comes back as an untyped map, so the caller must read its keys.
        return this.rawClient.userLockoutStatus(userId).body();
    }

    public Map<String, Object> userLockoutStatus(String userId, RequestOptions requestOptions) {
        return this.rawClient.userLockoutStatus(userId, requestOptions).body();
    }

    public void clearUserLoginFailures(String userId) {
        this.rawClient.clearUserLoginFailures(userId).body();
    }

    public void clearUserLoginFailures(String userId, RequestOptions requestOptions) {
        this.rawClient.clearUserLoginFailures(userId, requestOptions).body();
    }
}
