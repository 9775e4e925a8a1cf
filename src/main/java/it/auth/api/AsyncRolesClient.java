package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.core.Suppliers;
import it.auth.api.roles.AsyncMappingsClient;
import it.auth.api.types.GetRolesRequest;
import it.auth.api.types.GetUsersByRoleRequest;
import it.auth.api.types.RoleRepresentation;
import it.auth.api.types.UserRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

/**
 * Asynchronous realm roles API with the same pattern as the users client. Each call maps the raw
 * future to its body, and exceptional completion passes through untouched. Role mappings live in
 * mappings(). For headers or status, use withRawResponse.
 */
public class AsyncRolesClient {
    protected final ClientOptions clientOptions;

    private final AsyncRawRolesClient rawClient;

    protected final Supplier<AsyncMappingsClient> mappingsClient;

    public AsyncRolesClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.rawClient = new AsyncRawRolesClient(clientOptions);
        this.mappingsClient = Suppliers.memoize(() -> new AsyncMappingsClient(clientOptions));
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public AsyncRawRolesClient withRawResponse() {
        return this.rawClient;
    }

    /**
     * Returns the roles
     */
    public CompletableFuture<List<RoleRepresentation>> getRoles() {
        return this.rawClient.getRoles().thenApply(response -> response.body());
    }

    /**
     * Returns the roles
     */
    public CompletableFuture<List<RoleRepresentation>> getRoles(GetRolesRequest request) {
        return this.rawClient.getRoles(request).thenApply(response -> response.body());
    }

    /**
     * Returns the roles
     */
    public CompletableFuture<List<RoleRepresentation>> getRoles(GetRolesRequest request, RequestOptions requestOptions) {
        return this.rawClient.getRoles(request, requestOptions).thenApply(response -> response.body());
    }

    /**
     * Create a new role
     */
    public CompletableFuture<Void> createRole() {
        return this.rawClient.createRole().thenApply(response -> response.body());
    }

    /**
     * Create a new role
     */
    public CompletableFuture<Void> createRole(RoleRepresentation request) {
        return this.rawClient.createRole(request).thenApply(response -> response.body());
    }

    /**
     * Create a new role
     */
    public CompletableFuture<Void> createRole(RoleRepresentation request, RequestOptions requestOptions) {
        return this.rawClient.createRole(request, requestOptions).thenApply(response -> response.body());
    }

    /**
     * Get a role by name
     */
    public CompletableFuture<RoleRepresentation> getRole(String roleName) {
        return this.rawClient.getRole(roleName).thenApply(response -> response.body());
    }

    /**
     * Get a role by name
     */
    public CompletableFuture<RoleRepresentation> getRole(String roleName, RequestOptions requestOptions) {
        return this.rawClient.getRole(roleName, requestOptions).thenApply(response -> response.body());
    }

    /**
     * Update a role by name
     */
    public CompletableFuture<Void> updateRole(String roleName) {
        return this.rawClient.updateRole(roleName).thenApply(response -> response.body());
    }

    /**
     * Update a role by name
     */
    public CompletableFuture<Void> updateRole(String roleName, RoleRepresentation request) {
        return this.rawClient.updateRole(roleName, request).thenApply(response -> response.body());
    }

    /**
     * Update a role by name
     */
    public CompletableFuture<Void> updateRole(String roleName, RoleRepresentation request, RequestOptions requestOptions) {
        return this.rawClient.updateRole(roleName, request, requestOptions).thenApply(response -> response.body());
    }

    /**
     * Delete a role by name
     */
    public CompletableFuture<Void> deleteRole(String roleName) {
        return this.rawClient.deleteRole(roleName).thenApply(response -> response.body());
    }

    /**
     * Delete a role by name
     */
    public CompletableFuture<Void> deleteRole(String roleName, RequestOptions requestOptions) {
        return this.rawClient.deleteRole(roleName, requestOptions).thenApply(response -> response.body());
    }

    /**
     * Returns the users that have the specified role name
     */
    public CompletableFuture<List<UserRepresentation>> getUsersByRole(String roleName) {
        return this.rawClient.getUsersByRole(roleName).thenApply(response -> response.body());
    }

    /**
     * Returns the users that have the specified role name
     */
    public CompletableFuture<List<UserRepresentation>> getUsersByRole(String roleName, GetUsersByRoleRequest request) {
        return this.rawClient.getUsersByRole(roleName, request).thenApply(response -> response.body());
    }

    /**
     * Returns the users that have the specified role name
     */
    public CompletableFuture<List<UserRepresentation>> getUsersByRole(
            String roleName, GetUsersByRoleRequest request, RequestOptions requestOptions) {
        return this.rawClient.getUsersByRole(roleName, request, requestOptions).thenApply(response -> response.body());
    }

    public AsyncMappingsClient mappings() {
        return this.mappingsClient.get();
    }
}
