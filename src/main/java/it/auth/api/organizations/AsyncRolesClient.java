package it.auth.api.organizations;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.OrganizationRoleRepresentation;
import it.auth.api.types.UserRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Async roles facade; each method returns the raw client's future mapped to the response body.
 */
public class AsyncRolesClient {
    protected final ClientOptions clientOptions;

    private final AsyncRawRolesClient rawClient;

    public AsyncRolesClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // One raw client per facade, created with the same options and reused for every call.
        this.rawClient = new AsyncRawRolesClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public AsyncRawRolesClient withRawResponse() {
        // Returns the same instance on every call, so raw and body-only requests share one client.
        return this.rawClient;
    }

    /**
     * Returns the organization roles of an organization
     */
    public CompletableFuture<List<OrganizationRoleRepresentation>> getOrganizationRoles(String orgId) {
        // Resolves to the list from the response body; no paging or filtering parameters exist
        // here.
        return this.rawClient.getOrganizationRoles(orgId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns the organization roles of an organization
     */
    public CompletableFuture<List<OrganizationRoleRepresentation>> getOrganizationRoles(
            String orgId, RequestOptions requestOptions) {
        return this.rawClient.getOrganizationRoles(orgId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Creates an organization role
     */
    public CompletableFuture<Void> createOrganizationRole(String orgId) {
        // Sends no OrganizationRoleRepresentation; the overload below forwards one to the raw
        // client.
        return this.rawClient.createOrganizationRole(orgId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Creates an organization role
     */
    public CompletableFuture<Void> createOrganizationRole(
            String orgId, OrganizationRoleRepresentation request) {
        return this.rawClient.createOrganizationRole(orgId, request).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Creates an organization role
     */
    public CompletableFuture<Void> createOrganizationRole(
            String orgId, OrganizationRoleRepresentation request, RequestOptions requestOptions) {
        return this.rawClient.createOrganizationRole(orgId, request, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns an organization role by name
     */
    public CompletableFuture<OrganizationRoleRepresentation> getRole(String orgId, String name) {
        // The role is addressed by name, not id, in the lookup, update, delete and user-assignment
        // calls.
        return this.rawClient.getRole(orgId, name).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns an organization role by name
     */
    public CompletableFuture<OrganizationRoleRepresentation> getRole(
            String orgId, String name, RequestOptions requestOptions) {
        return this.rawClient.getRole(orgId, name, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Updates an organization role
     */
    public CompletableFuture<Void> updateRole(String orgId, String name) {
        // This overload forwards no replacement representation; the three-argument overload does.
        return this.rawClient.updateRole(orgId, name).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Updates an organization role
     */
    public CompletableFuture<Void> updateRole(
            String orgId, String name, OrganizationRoleRepresentation request) {
        return this.rawClient.updateRole(orgId, name, request).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Updates an organization role
     */
    public CompletableFuture<Void> updateRole(
            String orgId, String name, OrganizationRoleRepresentation request, RequestOptions requestOptions) {
        return this.rawClient.updateRole(orgId, name, request, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Removes an organization role
     */
    public CompletableFuture<Void> deleteRole(String orgId, String name) {
        // A failed raw future skips thenApply, so the returned future fails with the cause wrapped
        // in CompletionException.
        return this.rawClient.deleteRole(orgId, name).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Removes an organization role
     */
    public CompletableFuture<Void> deleteRole(String orgId, String name, RequestOptions requestOptions) {
        return this.rawClient.deleteRole(orgId, name, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns users that are assigned to a given organization role
     */
    public CompletableFuture<List<UserRepresentation>> getUserOrganizationRoles(String orgId, String name) {
        // Despite the method name, this resolves to users holding the role, not roles of a user.
        return this.rawClient.getUserOrganizationRoles(orgId, name).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns users that are assigned to a given organization role
     */
    public CompletableFuture<List<UserRepresentation>> getUserOrganizationRoles(
            String orgId, String name, RequestOptions requestOptions) {
        return this.rawClient.getUserOrganizationRoles(orgId, name, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Checks whether the user has the given organization role
     */
    public CompletableFuture<Void> hasOrganizationRole(String orgId, String name, String userId) {
        // Void result, so the answer is carried only by whether the future completes normally.
        return this.rawClient.hasOrganizationRole(orgId, name, userId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Checks whether the user has the given organization role
     */
    public CompletableFuture<Void> hasOrganizationRole(
            String orgId, String name, String userId, RequestOptions requestOptions) {
        return this.rawClient.hasOrganizationRole(orgId, name, userId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Grants an organization role
     */
    public CompletableFuture<Void> grantOrganizationRole(String orgId, String name, String userId) {
        // Grant and revoke take orgId, name and userId in that order; all are Strings, so swaps
        // compile.
        return this.rawClient.grantOrganizationRole(orgId, name, userId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Grants an organization role
     */
    public CompletableFuture<Void> grantOrganizationRole(
            String orgId, String name, String userId, RequestOptions requestOptions) {
        return this.rawClient.grantOrganizationRole(orgId, name, userId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Revokes an organization role
     */
    public CompletableFuture<Void> revokeOrganizationRole(String orgId, String name, String userId) {
        return this.rawClient.revokeOrganizationRole(orgId, name, userId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Revokes an organization role
     */
    public CompletableFuture<Void> revokeOrganizationRole(
            String orgId, String name, String userId, RequestOptions requestOptions) {
        return this.rawClient.revokeOrganizationRole(orgId, name, userId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns roles that is assigned to an user in an organization
     */
    public CompletableFuture<List<OrganizationRoleRepresentation>> listOrganizationRoles(String userId, String orgId) {
        // Argument order is reversed here: userId precedes orgId, unlike every other method in
        // this class.
        return this.rawClient.listOrganizationRoles(userId, orgId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns roles that is assigned to an user in an organization
     */
    public CompletableFuture<List<OrganizationRoleRepresentation>> listOrganizationRoles(
            String userId, String orgId, RequestOptions requestOptions) {
        // Same reversed order in this overload; passing orgId first compiles but sends the ids
        // swapped.
        return this.rawClient.listOrganizationRoles(userId, orgId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }
}
