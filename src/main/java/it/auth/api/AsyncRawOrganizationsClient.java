/*
 * Exposes organization administration asynchronously: listing, counting, creating, reading,
 * updating and deleting organizations, and creating portal links for one. Each method wraps one
 * call on a private RawOrganizationsClient in CompletableFuture.supplyAsync, so the HTTP work runs
 * on the common ForkJoinPool and the caller gets a future of the full response. Per-organization
 * methods take the orgId first, then an optional body, then optional RequestOptions, and pass them
 * through unchanged. Errors thrown by the raw call reach callers only as exceptional completion of
 * the future.
 */
package it.auth.api;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.CreatePortalLinkRequest;
import it.auth.api.types.GetOrganizationsCountRequest;
import it.auth.api.types.GetOrganizationsRequest;
import it.auth.api.types.OrganizationRepresentation;
import it.auth.api.types.PortalLinkRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncRawOrganizationsClient {
  protected final ClientOptions clientOptions;

  /**
   * Created in the constructor from the same options and reused by every call, including calls in
   * flight together on pool threads.
   */
  private final RawOrganizationsClient rawClient;

  public AsyncRawOrganizationsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawOrganizationsClient(clientOptions);
  }

  /**
   * With no request object, this overload uses the raw client's no-argument overload to build the
   * call.
   */
  public CompletableFuture<AuthItClientHttpResponse<List<OrganizationRepresentation>>> getOrganizations(
      ) {
    return CompletableFuture.supplyAsync(() -> rawClient.getOrganizations());
  }

  public CompletableFuture<AuthItClientHttpResponse<List<OrganizationRepresentation>>> getOrganizations(
      GetOrganizationsRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.getOrganizations(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<OrganizationRepresentation>>> getOrganizations(
      GetOrganizationsRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getOrganizations(request, requestOptions));
  }

  /**
   * The response body type is Void, so callers that need the new id must look it up afterwards,
   * for instance with getOrganizations and a search filter.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> createOrganization() {
    return CompletableFuture.supplyAsync(() -> rawClient.createOrganization());
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createOrganization(
      OrganizationRepresentation request) {
    return CompletableFuture.supplyAsync(() -> rawClient.createOrganization(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createOrganization(
      OrganizationRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.createOrganization(request, requestOptions));
  }

  /**
   * The count arrives as the Integer body of the response. The request and options overloads only
   * add arguments to the raw call.
   */
  public CompletableFuture<AuthItClientHttpResponse<Integer>> getOrganizationsCount() {
    return CompletableFuture.supplyAsync(() -> rawClient.getOrganizationsCount());
  }

  public CompletableFuture<AuthItClientHttpResponse<Integer>> getOrganizationsCount(
      GetOrganizationsCountRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.getOrganizationsCount(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Integer>> getOrganizationsCount(
      GetOrganizationsCountRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getOrganizationsCount(request, requestOptions));
  }

  /**
   * orgId is captured by the lambda and sent only when the pool task runs, so Java requires it to
   * be effectively final here.
   */
  public CompletableFuture<AuthItClientHttpResponse<OrganizationRepresentation>> getOrganization(
      String orgId) {
    return CompletableFuture.supplyAsync(() -> rawClient.getOrganization(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<OrganizationRepresentation>> getOrganization(
      String orgId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getOrganization(orgId, requestOptions));
  }

  /**
   * Calling updateOrganization without a body delegates to the raw one-argument overload, which
   * decides what is sent.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> updateOrganization(String orgId) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateOrganization(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> updateOrganization(
      String orgId, OrganizationRepresentation request) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateOrganization(orgId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> updateOrganization(
      String orgId, OrganizationRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateOrganization(orgId, request, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteOrganization(String orgId) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteOrganization(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteOrganization(
      String orgId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteOrganization(orgId, requestOptions));
  }

  /**
   * The portal link comes back as the typed body of the same future-wrapped response used by the
   * other calls.
   */
  public CompletableFuture<AuthItClientHttpResponse<PortalLinkRepresentation>> createPortalLink(
      String orgId) {
    return CompletableFuture.supplyAsync(() -> rawClient.createPortalLink(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<PortalLinkRepresentation>> createPortalLink(
      String orgId, CreatePortalLinkRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.createPortalLink(orgId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<PortalLinkRepresentation>> createPortalLink(
      String orgId, CreatePortalLinkRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.createPortalLink(orgId, request, requestOptions));
  }
}
