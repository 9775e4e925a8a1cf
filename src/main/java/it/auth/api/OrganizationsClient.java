/*
 * Gives callers plain results from the organization endpoints. Each call delegates to one
 * RawOrganizationsClient built from the same ClientOptions and returns only the body of its
 * response, while withRawResponse hands out that raw client to callers who need status and
 * headers. Membership, invitation, domain and role operations belong to separate sub-clients that
 * share these options. Those sub-clients are reached through accessor methods that read from
 * suppliers.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.core.Suppliers;
import it.auth.api.organizations.DomainsClient;
import it.auth.api.organizations.InvitationsClient;
import it.auth.api.organizations.MembershipsClient;
import it.auth.api.types.CreatePortalLinkRequest;
import it.auth.api.types.GetOrganizationsCountRequest;
import it.auth.api.types.GetOrganizationsRequest;
import it.auth.api.types.OrganizationRepresentation;
import it.auth.api.types.PortalLinkRepresentation;

import java.util.List;
import java.util.function.Supplier;

public class OrganizationsClient {
  /**
   * Kept for subclasses. Every request in this class goes through rawClient, which received the
   * same options when it was constructed.
   */
  protected final ClientOptions clientOptions;

  /**
   * A single instance is created in the constructor. The wrapper methods and withRawResponse share
   * it, so both views send requests through the same configured client.
   */
  private final RawOrganizationsClient rawClient;

  protected final Supplier<MembershipsClient> membershipsClient;

  protected final Supplier<InvitationsClient> invitationsClient;

  protected final Supplier<DomainsClient> domainsClient;

  /**
   * The package it.auth.api also declares a top-level RolesClient, so this one is written with its
   * full name to keep the two apart.
   */
  protected final Supplier<it.auth.api.organizations.RolesClient> rolesClient;

  public OrganizationsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawOrganizationsClient(clientOptions);
    // Each sub-client is built inside a lambda handed to Suppliers.memoize, so the constructor
    // does not build any of them directly. The accessors at the end of the class obtain them
    // through get().
    this.membershipsClient = Suppliers.memoize(() -> new MembershipsClient(clientOptions));
    this.invitationsClient = Suppliers.memoize(() -> new InvitationsClient(clientOptions));
    this.domainsClient = Suppliers.memoize(() -> new DomainsClient(clientOptions));
    this.rolesClient = Suppliers.memoize(() -> new it.auth.api.organizations.RolesClient(clientOptions));
  }

  /**
   * Responses include the HTTP headers and status code in addition to the deserialized response object.
   */
  public RawOrganizationsClient withRawResponse() {
    return this.rawClient;
  }

  /**
   * Each overload calls the raw client overload of the same shape and unwraps the deserialized
   * value with body().
   */
  public List<OrganizationRepresentation> getOrganizations() {
    return this.rawClient.getOrganizations().body();
  }

  public List<OrganizationRepresentation> getOrganizations(GetOrganizationsRequest request) {
    return this.rawClient.getOrganizations(request).body();
  }

  public List<OrganizationRepresentation> getOrganizations(
      GetOrganizationsRequest request, RequestOptions requestOptions) {
    return this.rawClient.getOrganizations(request, requestOptions).body();
  }

  /**
   * Creates a new organization.
   */
  public void createOrganization() {
    // The value of body() is discarded, so these void methods report nothing back. Any exception
    // from the raw call propagates to the caller unchanged, because nothing here catches it.
    this.rawClient.createOrganization().body();
  }

  /**
   * Creates a new organization.
   */
  public void createOrganization(OrganizationRepresentation request) {
    this.rawClient.createOrganization(request).body();
  }

  /**
   * Creates a new organization.
   */
  public void createOrganization(OrganizationRepresentation request, RequestOptions requestOptions) {
    this.rawClient.createOrganization(request, requestOptions).body();
  }

  public int getOrganizationsCount() {
    return this.rawClient.getOrganizationsCount().body();
  }

  public int getOrganizationsCount(GetOrganizationsCountRequest request) {
    return this.rawClient.getOrganizationsCount(request).body();
  }

  public int getOrganizationsCount(
      GetOrganizationsCountRequest request, RequestOptions requestOptions) {
    return this.rawClient.getOrganizationsCount(request, requestOptions).body();
  }

  /**
   * Get the organization representation
   */
  public OrganizationRepresentation getOrganization(String orgId) {
    return this.rawClient.getOrganization(orgId).body();
  }

  /**
   * Get the organization representation
   */
  public OrganizationRepresentation getOrganization(String orgId, RequestOptions requestOptions) {
    return this.rawClient.getOrganization(orgId, requestOptions).body();
  }

  /**
   * Updates the organization representation
   */
  public void updateOrganization(String orgId) {
    this.rawClient.updateOrganization(orgId).body();
  }

  /**
   * Updates the organization representation
   */
  public void updateOrganization(String orgId, OrganizationRepresentation request) {
    this.rawClient.updateOrganization(orgId, request).body();
  }

  /**
   * Updates the organization representation
   */
  public void updateOrganization(
      String orgId, OrganizationRepresentation request, RequestOptions requestOptions) {
    this.rawClient.updateOrganization(orgId, request, requestOptions).body();
  }

  /**
   * Delete the organization
   */
  public void deleteOrganization(String orgId) {
    this.rawClient.deleteOrganization(orgId).body();
  }

  /**
   * Delete the organization
   */
  public void deleteOrganization(String orgId, RequestOptions requestOptions) {
    this.rawClient.deleteOrganization(orgId, requestOptions).body();
  }

  /**
   * Returns the deserialized portal link. The overloads add an optional CreatePortalLinkRequest
   * and per-call RequestOptions.
   */
  public PortalLinkRepresentation createPortalLink(String orgId) {
    return this.rawClient.createPortalLink(orgId).body();
  }

  public PortalLinkRepresentation createPortalLink(
      String orgId, CreatePortalLinkRequest request) {
    return this.rawClient.createPortalLink(orgId, request).body();
  }

  public PortalLinkRepresentation createPortalLink(
      String orgId, CreatePortalLinkRequest request, RequestOptions requestOptions) {
    return this.rawClient.createPortalLink(orgId, request, requestOptions).body();
  }

  /**
   * Each accessor returns whatever its supplier yields. Whether repeated calls share one instance
   * depends on Suppliers.memoize.
   */
  public MembershipsClient memberships() {
    return this.membershipsClient.get();
  }

  public InvitationsClient invitations() {
    return this.invitationsClient.get();
  }

  public DomainsClient domains() {
    return this.domainsClient.get();
  }

  public it.auth.api.organizations.RolesClient roles() {
    return this.rolesClient.get();
  }
}
