package it.auth.api.roles;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.RoleRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Non-blocking counterpart of MappingsClient. Each method maps the raw client's future to its body
 * with thenApply, which runs only on normal completion, so a failed request leaves the returned
 * future completed exceptionally with the original exception.
 */
public class AsyncMappingsClient {
    protected final ClientOptions clientOptions;

    private final AsyncRawMappingsClient rawClient;

    public AsyncMappingsClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // One raw client is built per instance from the same options, so withRawResponse and the
        // body-only methods share one configuration.
        this.rawClient = new AsyncRawMappingsClient(clientOptions);
    }

    /**
     * Get a {@code WithRawResponseTasks} wrapper for all mappings API endpoints, which wraps the body
     * in an {@link AuthItClientHttpResponse} object.
     * This is useful for retrieving things like response headers, status code, and other
     * HTTP response metadata.
     */
    public AsyncRawMappingsClient withRawResponse() {
        // Returns the same shared instance on every call rather than a new wrapper.
        return this.rawClient;
    }

    /**
     * Get role mappings associated with a user
     */
    public CompletableFuture<List<RoleRepresentation>> getRoleMappings(String userId) {
        // The overloads without RequestOptions leave the choice of request options to the raw
        // client.
        return this.rawClient.getRoleMappings(userId).thenApply(response -> response.body());
    }

    /**
     * Get role mappings associated with a user
     */
    public CompletableFuture<List<RoleRepresentation>> getRoleMappings(
            String userId, RequestOptions requestOptions) {
        return this.rawClient.getRoleMappings(userId, requestOptions).thenApply(response -> response.body());
    }

    /**
     * Add role mappings to a user
     */
    public CompletableFuture<Void> addRoleMappings(String userId, List<RoleRepresentation> request) {
        // The raw response carries a Void body, so the returned future completes with null once
        // the request has finished.
        return this.rawClient.addRoleMappings(userId, request).thenApply(response -> response.body());
    }

    /**
     * Add role mappings to a user
     */
    public CompletableFuture<Void> addRoleMappings(
            String userId, List<RoleRepresentation> request, RequestOptions requestOptions) {
        return this.rawClient.addRoleMappings(userId, request, requestOptions).thenApply(response -> response.body());
    }

    /**
     * Delete role mappings from a user
     */
    public CompletableFuture<Void> deleteRoleMappings(String userId, List<RoleRepresentation> request) {
        return this.rawClient.deleteRoleMappings(userId, request).thenApply(response -> response.body());
    }

    /**
     * Delete role mappings from a user
     */
    public CompletableFuture<Void> deleteRoleMappings(
            String userId, List<RoleRepresentation> request, RequestOptions requestOptions) {
        return this.rawClient.deleteRoleMappings(userId, request, requestOptions)
                .thenApply(response -> response.body());
    }

    /**
     * Get roles that can be added to the user
     */
    public CompletableFuture<List<RoleRepresentation>> getAvailableRoles(String userId) {
        return this.rawClient.getAvailableRoles(userId).thenApply(response -> response.body());
    }

    /**
     * Get roles that can be added to the user
     */
    public CompletableFuture<List<RoleRepresentation>> getAvailableRoles(
            String userId, RequestOptions requestOptions) {
        return this.rawClient.getAvailableRoles(userId, requestOptions).thenApply(response -> response.body());
    }
}
