/*
 * Exposes organization role operations as CompletableFutures, each running the matching method of
 * a single blocking RawRolesClient through CompletableFuture.supplyAsync. Most methods address a
 * role by orgId and role name, and some also by userId. Overloads without a body or RequestOptions
 * call the raw client's shorter overload, so defaults are decided there.
 */
package it.auth.api.organizations;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.OrganizationRoleRepresentation;
import it.auth.api.types.UserRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncRawRolesClient {
  protected final ClientOptions clientOptions;

  private final RawRolesClient rawClient;

  public AsyncRawRolesClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    // Created once and shared, so every future from this instance may call it at the same time on
    // pool threads.
    this.rawClient = new RawRolesClient(clientOptions);
  }

  public CompletableFuture<AuthItClientHttpResponse<List<OrganizationRoleRepresentation>>> getOrganizationRoles(
      String orgId) {
    // Only the scheduling happens on the calling thread, so this returns before any request is
    // made, and failures appear only through the future.
    return CompletableFuture.supplyAsync(() -> rawClient.getOrganizationRoles(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<OrganizationRoleRepresentation>>> getOrganizationRoles(
      String orgId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getOrganizationRoles(orgId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createOrganizationRole(String orgId) {
    // With no OrganizationRoleRepresentation, the one-argument raw overload is called, and it
    // decides what is sent in place of a body.
    return CompletableFuture.supplyAsync(() -> rawClient.createOrganizationRole(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createOrganizationRole(
      String orgId, OrganizationRoleRepresentation request) {
    return CompletableFuture.supplyAsync(() -> rawClient.createOrganizationRole(orgId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createOrganizationRole(
      String orgId, OrganizationRoleRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.createOrganizationRole(orgId, request, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<OrganizationRoleRepresentation>> getRole(
      String orgId, String name) {
    // name picks the role within orgId and is passed through here without encoding or checks.
    return CompletableFuture.supplyAsync(() -> rawClient.getRole(orgId, name));
  }

  public CompletableFuture<AuthItClientHttpResponse<OrganizationRoleRepresentation>> getRole(
      String orgId, String name, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getRole(orgId, name, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> updateRole(String orgId, String name) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateRole(orgId, name));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> updateRole(
      String orgId, String name, OrganizationRoleRepresentation request) {
    // The lambda captures the role body and reads it later on the pool thread, so it should not be
    // modified until the future completes.
    return CompletableFuture.supplyAsync(() -> rawClient.updateRole(orgId, name, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> updateRole(
      String orgId, String name, OrganizationRoleRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateRole(orgId, name, request, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteRole(String orgId, String name) {
    // A deleteRole and a getRole or updateRole issued after it are separate tasks that may run in
    // either order unless they are chained with thenCompose.
    return CompletableFuture.supplyAsync(() -> rawClient.deleteRole(orgId, name));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteRole(
      String orgId, String name, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteRole(orgId, name, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<UserRepresentation>>> getUserOrganizationRoles(
      String orgId, String name) {
    // Completes with a list of UserRepresentation, not of roles, for role name in orgId.
    return CompletableFuture.supplyAsync(() -> rawClient.getUserOrganizationRoles(orgId, name));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<UserRepresentation>>> getUserOrganizationRoles(
      String orgId, String name, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUserOrganizationRoles(orgId, name, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> hasOrganizationRole(
      String orgId, String name, String userId) {
    // With a Void body, the check's outcome comes only from normal or exceptional completion of
    // the future, plus the response headers.
    return CompletableFuture.supplyAsync(() -> rawClient.hasOrganizationRole(orgId, name, userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> hasOrganizationRole(
      String orgId, String name, String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.hasOrganizationRole(orgId, name, userId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> grantOrganizationRole(
      String orgId, String name, String userId) {
    // Grant and revoke for the same user and role are independent tasks, so issuing both without
    // chaining leaves their order, and so the final state, undetermined.
    return CompletableFuture.supplyAsync(() -> rawClient.grantOrganizationRole(orgId, name, userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> grantOrganizationRole(
      String orgId, String name, String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.grantOrganizationRole(orgId, name, userId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> revokeOrganizationRole(
      String orgId, String name, String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.revokeOrganizationRole(orgId, name, userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> revokeOrganizationRole(
      String orgId, String name, String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.revokeOrganizationRole(orgId, name, userId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<OrganizationRoleRepresentation>>> listOrganizationRoles(
      String userId, String orgId) {
    // The parameters come as userId then orgId, the reverse of the orgId-first order used
    // elsewhere, and go to the raw client in that same order; both are Strings, so a swap still
    // compiles.
    return CompletableFuture.supplyAsync(() -> rawClient.listOrganizationRoles(userId, orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<OrganizationRoleRepresentation>>> listOrganizationRoles(
      String userId, String orgId, RequestOptions requestOptions) {
    // RequestOptions, like every other argument here, is read only when the pool task runs.
    return CompletableFuture.supplyAsync(() -> rawClient.listOrganizationRoles(userId, orgId, requestOptions));
  }
}
