package it.auth.api.organizations;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.organizations.types.MembershipsCountMembershipsRequest;
import it.auth.api.organizations.types.MembershipsGetMembershipsRequest;
import it.auth.api.types.MyOrganizationRepresentation;
import it.auth.api.types.UserWithOrgsBriefRepresentation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Thin async layer: each method delegates to the raw memberships client and maps the response to
 * its body.
 */
public class AsyncMembershipsClient {
    protected final ClientOptions clientOptions;

    private final AsyncRawMembershipsClient rawClient;

    public AsyncMembershipsClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // Created once here; withRawResponse hands out this same object.
        this.rawClient = new AsyncRawMembershipsClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public AsyncRawMembershipsClient withRawResponse() {
        // Returns the shared raw client, not a copy; it was built once in the constructor.
        return this.rawClient;
    }

    /**
     * Returns information about user's organizations whereby user is a member
     */
    public CompletableFuture<Map<String, MyOrganizationRepresentation>> getMemberInfo() {
        // Resolves to a Map keyed by String, not a list like getMemberships.
        return this.rawClient.getMemberInfo().thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns information about user's organizations whereby user is a member
     */
    public CompletableFuture<Map<String, MyOrganizationRepresentation>> getMemberInfo(
            RequestOptions requestOptions) {
        return this.rawClient.getMemberInfo(requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Return members of an organization
     */
    public CompletableFuture<List<UserWithOrgsBriefRepresentation>> getMemberships(String orgId) {
        return this.rawClient.getMemberships(orgId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Return members of an organization
     */
    public CompletableFuture<List<UserWithOrgsBriefRepresentation>> getMemberships(
            String orgId, MembershipsGetMembershipsRequest request) {
        return this.rawClient.getMemberships(orgId, request).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Return members of an organization
     */
    public CompletableFuture<List<UserWithOrgsBriefRepresentation>> getMemberships(
            String orgId, MembershipsGetMembershipsRequest request, RequestOptions requestOptions) {
        // Passes request and requestOptions through in the same order to the raw client.
        return this.rawClient.getMemberships(orgId, request, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Return the number of members of an organization
     */
    public CompletableFuture<Integer> countMemberships(String orgId) {
        // Resolves to a boxed Integer; the count request type is separate from the one
        // getMemberships takes.
        return this.rawClient.countMemberships(orgId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Return the number of members of an organization
     */
    public CompletableFuture<Integer> countMemberships(
            String orgId, MembershipsCountMembershipsRequest request) {
        return this.rawClient.countMemberships(orgId, request).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Return the number of members of an organization
     */
    public CompletableFuture<Integer> countMemberships(
            String orgId, MembershipsCountMembershipsRequest request, RequestOptions requestOptions) {
        return this.rawClient.countMemberships(orgId, request, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Checks whether the user is a member of the organization
     */
    public CompletableFuture<Void> isMember(String orgId, String userId) {
        // Void result: whether the user is a member is told only by normal versus exceptional
        // completion.
        return this.rawClient.isMember(orgId, userId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Checks whether the user is a member of the organization
     */
    public CompletableFuture<Void> isMember(String orgId, String userId, RequestOptions requestOptions) {
        return this.rawClient.isMember(orgId, userId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Adds a new member to organization
     */
    public CompletableFuture<Void> addMember(String orgId, String userId) {
        // orgId comes first, then userId; both are Strings, so a swapped call still compiles.
        return this.rawClient.addMember(orgId, userId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Adds a new member to organization
     */
    public CompletableFuture<Void> addMember(String orgId, String userId, RequestOptions requestOptions) {
        return this.rawClient.addMember(orgId, userId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Remove a member from organization
     */
    public CompletableFuture<Void> removeMember(String orgId, String userId) {
        // If the raw future completes exceptionally, thenApply is skipped and the failure
        // propagates wrapped in CompletionException.
        return this.rawClient.removeMember(orgId, userId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Remove a member from organization
     */
    public CompletableFuture<Void> removeMember(String orgId, String userId, RequestOptions requestOptions) {
        return this.rawClient.removeMember(orgId, userId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }
}
