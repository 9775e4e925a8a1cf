/*
 * Asynchronous counterpart of RawRolesClient for realm roles, which are addressed by role name
 * rather than by id. Each method passes its arguments unchanged to the raw overload of the same
 * name inside CompletableFuture.supplyAsync. The blocking HTTP call therefore runs on the common
 * ForkJoinPool, and the caller receives a future of the full response. AsyncRolesClient builds one
 * of these and maps each future to its body. Its withRawResponse returns this instance directly
 * for callers that need status or headers.
 */
package it.auth.api;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.GetRolesRequest;
import it.auth.api.types.GetUsersByRoleRequest;
import it.auth.api.types.RoleRepresentation;
import it.auth.api.types.UserRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncRawRolesClient {
  protected final ClientOptions clientOptions;

  /**
   * Constructed from the same options as this wrapper and shared by all calls. When callers have
   * several futures outstanding, this one instance issues requests from several pool threads.
   */
  private final RawRolesClient rawClient;

  public AsyncRawRolesClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawRolesClient(clientOptions);
  }

  /**
   * A raw-call exception is not thrown here. supplyAsync stores it and the future completes
   * exceptionally, and AsyncRolesClient's thenApply passes that completion on untouched.
   */
  public CompletableFuture<AuthItClientHttpResponse<List<RoleRepresentation>>> getRoles() {
    return CompletableFuture.supplyAsync(() -> rawClient.getRoles());
  }

  public CompletableFuture<AuthItClientHttpResponse<List<RoleRepresentation>>> getRoles(
      GetRolesRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.getRoles(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<RoleRepresentation>>> getRoles(
      GetRolesRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getRoles(request, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createRole() {
    return CompletableFuture.supplyAsync(() -> rawClient.createRole());
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createRole(RoleRepresentation request) {
    return CompletableFuture.supplyAsync(() -> rawClient.createRole(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createRole(
      RoleRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.createRole(request, requestOptions));
  }

  /**
   * getRole, updateRole, deleteRole and getUsersByRole all take the same roleName key, which the
   * lambda captures and reads when the task runs.
   */
  public CompletableFuture<AuthItClientHttpResponse<RoleRepresentation>> getRole(String roleName) {
    return CompletableFuture.supplyAsync(() -> rawClient.getRole(roleName));
  }

  public CompletableFuture<AuthItClientHttpResponse<RoleRepresentation>> getRole(
      String roleName, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getRole(roleName, requestOptions));
  }

  /**
   * The body-less updateRole delegates to the raw one-argument overload, which decides what body
   * is sent.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> updateRole(String roleName) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateRole(roleName));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> updateRole(
      String roleName, RoleRepresentation request) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateRole(roleName, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> updateRole(
      String roleName, RoleRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateRole(roleName, request, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteRole(String roleName) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteRole(roleName));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteRole(
      String roleName, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteRole(roleName, requestOptions));
  }

  /**
   * The users holding the role come back as a List body. When a GetUsersByRoleRequest is given, it
   * is passed on unchanged along with the role name.
   */
  public CompletableFuture<AuthItClientHttpResponse<List<UserRepresentation>>> getUsersByRole(
      String roleName) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUsersByRole(roleName));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<UserRepresentation>>> getUsersByRole(
      String roleName, GetUsersByRoleRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUsersByRole(roleName, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<UserRepresentation>>> getUsersByRole(
      String roleName, GetUsersByRoleRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUsersByRole(roleName, request, requestOptions));
  }
}
