/*
 * Gives a non-blocking form of each role-mapping call. Each method runs the matching blocking
 * RawMappingsClient method inside CompletableFuture.supplyAsync and returns the future at once.
 * One RawMappingsClient, built from the same ClientOptions, serves every call.
 */
package it.auth.api.roles;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.RoleRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncRawMappingsClient {
  protected final ClientOptions clientOptions;

  /**
   * Built once in the constructor from the same options this class exposes, so the sync and async
   * paths share headers, environment and realm.
   */
  private final RawMappingsClient rawClient;

  public AsyncRawMappingsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawMappingsClient(clientOptions);
  }

  public CompletableFuture<AuthItClientHttpResponse<List<RoleRepresentation>>> getRoleMappings(
      String userId) {
    // supplyAsync with no executor runs the call on ForkJoinPool.commonPool(). Any exception the
    // raw client throws, such as AuthItApiException, is not thrown here; it completes the future
    // exceptionally, and join() reports it wrapped in a CompletionException.
    return CompletableFuture.supplyAsync(() -> rawClient.getRoleMappings(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<RoleRepresentation>>> getRoleMappings(
      String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getRoleMappings(userId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> addRoleMappings(
      String userId, List<RoleRepresentation> request) {
    // The lambda captures the list reference, and serialization happens only when the task runs. A
    // caller who changes the list before then may send the changed contents.
    return CompletableFuture.supplyAsync(() -> rawClient.addRoleMappings(userId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> addRoleMappings(
      String userId, List<RoleRepresentation> request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.addRoleMappings(userId, request, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteRoleMappings(
      String userId, List<RoleRepresentation> request) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteRoleMappings(userId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteRoleMappings(
      String userId, List<RoleRepresentation> request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteRoleMappings(userId, request, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<RoleRepresentation>>> getAvailableRoles(
      String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.getAvailableRoles(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<RoleRepresentation>>> getAvailableRoles(
      String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getAvailableRoles(userId, requestOptions));
  }
}
