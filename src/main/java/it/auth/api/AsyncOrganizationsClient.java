/*
 * Gives asynchronous access to the organization endpoints and to four nested areas: memberships,
 * invitations, domains and organization roles. Direct calls go to an AsyncRawOrganizationsClient,
 * and each result future is reduced to the response body. withRawResponse() exposes that same raw
 * client for callers that need HTTP metadata. The nested clients come from Suppliers.memoize
 * wrappers whose factories receive this instance's ClientOptions. Most operations take an orgId
 * and have an overload ending in RequestOptions.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.core.Suppliers;
import it.auth.api.organizations.AsyncDomainsClient;
import it.auth.api.organizations.AsyncInvitationsClient;
import it.auth.api.organizations.AsyncMembershipsClient;
import it.auth.api.types.CreatePortalLinkRequest;
import it.auth.api.types.GetOrganizationsCountRequest;
import it.auth.api.types.GetOrganizationsRequest;
import it.auth.api.types.OrganizationRepresentation;
import it.auth.api.types.PortalLinkRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public class AsyncOrganizationsClient {
    protected final ClientOptions clientOptions;

    /**
     * Built once in the constructor and shared by every direct method and by withRawResponse().
     */
    private final AsyncRawOrganizationsClient rawClient;

    protected final Supplier<AsyncMembershipsClient> membershipsClient;

    protected final Supplier<AsyncInvitationsClient> invitationsClient;

    protected final Supplier<AsyncDomainsClient> domainsClient;

    /**
     * The type is written out in full because the package it.auth.api also has an
     * AsyncRolesClient, the one returned by AsyncAuthItClient.roles(). This field holds the
     * organization-scoped type.
     */
    protected final Supplier<it.auth.api.organizations.AsyncRolesClient> rolesClient;

    public AsyncOrganizationsClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.rawClient = new AsyncRawOrganizationsClient(clientOptions);
        // Only the supplier wrappers are made here; each nested constructor sits inside a lambda
        // given to Suppliers.memoize, alongside the raw client built just above.
        this.membershipsClient = Suppliers.memoize(() -> new AsyncMembershipsClient(clientOptions));
        this.invitationsClient = Suppliers.memoize(() -> new AsyncInvitationsClient(clientOptions));
        this.domainsClient = Suppliers.memoize(() -> new AsyncDomainsClient(clientOptions));
        this.rolesClient = Suppliers.memoize(() -> new it.auth.api.organizations.AsyncRolesClient(clientOptions));
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public AsyncRawOrganizationsClient withRawResponse() {
        return this.rawClient;
    }

    /**
     * The list is exactly what the raw client decoded; this wrapper adds no handling for empty or
     * null results.
     */
    public CompletableFuture<List<OrganizationRepresentation>> getOrganizations() {
        return this.rawClient.getOrganizations().thenApply(response -> response.body());
    }

    public CompletableFuture<List<OrganizationRepresentation>> getOrganizations(GetOrganizationsRequest request) {
        return this.rawClient.getOrganizations(request).thenApply(response -> response.body());
    }

    public CompletableFuture<List<OrganizationRepresentation>> getOrganizations(
            GetOrganizationsRequest request, RequestOptions requestOptions) {
        return this.rawClient.getOrganizations(request, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createOrganization() {
        return this.rawClient.createOrganization().thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createOrganization(OrganizationRepresentation request) {
        return this.rawClient.createOrganization(request).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createOrganization(OrganizationRepresentation request, RequestOptions requestOptions) {
        return this.rawClient.createOrganization(request, requestOptions).thenApply(response -> response.body());
    }

    /**
     * The count is a boxed Integer, so unboxing it without a check throws NullPointerException if
     * the body is null.
     */
    public CompletableFuture<Integer> getOrganizationsCount() {
        return this.rawClient.getOrganizationsCount().thenApply(response -> response.body());
    }

    public CompletableFuture<Integer> getOrganizationsCount(GetOrganizationsCountRequest request) {
        return this.rawClient.getOrganizationsCount(request).thenApply(response -> response.body());
    }

    public CompletableFuture<Integer> getOrganizationsCount(
            GetOrganizationsCountRequest request, RequestOptions requestOptions) {
        return this.rawClient.getOrganizationsCount(request, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<OrganizationRepresentation> getOrganization(String orgId) {
        return this.rawClient.getOrganization(orgId).thenApply(response -> response.body());
    }

    public CompletableFuture<OrganizationRepresentation> getOrganization(String orgId, RequestOptions requestOptions) {
        return this.rawClient.getOrganization(orgId, requestOptions).thenApply(response -> response.body());
    }

    /**
     * The one-argument overload supplies no OrganizationRepresentation at this layer; the raw
     * client decides what, if anything, is sent.
     */
    public CompletableFuture<Void> updateOrganization(String orgId) {
        return this.rawClient.updateOrganization(orgId).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> updateOrganization(String orgId, OrganizationRepresentation request) {
        return this.rawClient.updateOrganization(orgId, request).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> updateOrganization(String orgId, OrganizationRepresentation request, RequestOptions requestOptions) {
        return this.rawClient.updateOrganization(orgId, request, requestOptions).thenApply(response -> response.body());
    }

    /**
     * The future completes with no payload, so a failed deletion shows up only as an exceptionally
     * completed future.
     */
    public CompletableFuture<Void> deleteOrganization(String orgId) {
        return this.rawClient.deleteOrganization(orgId).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> deleteOrganization(String orgId, RequestOptions requestOptions) {
        return this.rawClient.deleteOrganization(orgId, requestOptions).thenApply(response -> response.body());
    }

    /**
     * The longer overloads forward their CreatePortalLinkRequest unchanged; every form yields the
     * decoded PortalLinkRepresentation.
     */
    public CompletableFuture<PortalLinkRepresentation> createPortalLink(String orgId) {
        return this.rawClient.createPortalLink(orgId).thenApply(response -> response.body());
    }

    public CompletableFuture<PortalLinkRepresentation> createPortalLink(
            String orgId, CreatePortalLinkRequest request) {
        return this.rawClient.createPortalLink(orgId, request).thenApply(response -> response.body());
    }

    public CompletableFuture<PortalLinkRepresentation> createPortalLink(
            String orgId, CreatePortalLinkRequest request, RequestOptions requestOptions) {
        return this.rawClient.createPortalLink(orgId, request, requestOptions).thenApply(response -> response.body());
    }

    /**
     * The nested accessors keep no state of their own; each returns its supplier's get() result.
     */
    public AsyncMembershipsClient memberships() {
        return this.membershipsClient.get();
    }

    public AsyncInvitationsClient invitations() {
        return this.invitationsClient.get();
    }

    public AsyncDomainsClient domains() {
        return this.domainsClient.get();
    }

    /**
     * Returns the organization-scoped roles client, not it.auth.api.AsyncRolesClient.
     */
    public it.auth.api.organizations.AsyncRolesClient roles() {
        return this.rolesClient.get();
    }
}
