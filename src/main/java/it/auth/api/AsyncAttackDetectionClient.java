/*
 * Exposes the attack-detection calls asynchronously. Each one is handed to an
 * AsyncRawAttackDetectionClient built from the same ClientOptions, and the completed response is
 * reduced to its body. Callers that need headers or status use withRawResponse(). If a raw future
 * fails, thenApply is skipped and the returned future fails with that cause.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class AsyncAttackDetectionClient {
    protected final ClientOptions clientOptions;

    /**
     * Created once in the constructor and held for the life of this instance, so withRawResponse()
     * always returns the same object that the other methods use.
     */
    private final AsyncRawAttackDetectionClient rawClient;

    public AsyncAttackDetectionClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.rawClient = new AsyncRawAttackDetectionClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public AsyncRawAttackDetectionClient withRawResponse() {
        return this.rawClient;
    }

    public CompletableFuture<Void> clearAllLoginFailures() {
        return this.rawClient.clearAllLoginFailures().thenApply(response -> response.body());
    }

    public CompletableFuture<Void> clearAllLoginFailures(RequestOptions requestOptions) {
        return this.rawClient.clearAllLoginFailures(requestOptions).thenApply(response -> response.body());
    }

    /**
     * The lockout status comes back as an untyped map, so callers read its keys and cast its
     * values themselves.
     */
    public CompletableFuture<Map<String, Object>> userLockoutStatus(String userId) {
        return this.rawClient.userLockoutStatus(userId).thenApply(response -> response.body());
    }

    public CompletableFuture<Map<String, Object>> userLockoutStatus(
            String userId, RequestOptions requestOptions) {
        return this.rawClient.userLockoutStatus(userId, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> clearUserLoginFailures(String userId) {
        return this.rawClient.clearUserLoginFailures(userId).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> clearUserLoginFailures(String userId, RequestOptions requestOptions) {
        return this.rawClient.clearUserLoginFailures(userId, requestOptions).thenApply(response -> response.body());
    }
}
