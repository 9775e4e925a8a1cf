/*
 * Asynchronous users API: each method wraps one RawUsersClient call in
 * CompletableFuture.supplyAsync and returns a future of the full HTTP response. Besides create,
 * count, read, update, delete and list, it covers action and verification emails, impersonation, a
 * user's sessions and organizations, and magic links. The raw work runs on the common ForkJoinPool
 * because no executor is given, and a raw-client exception reaches the caller only as exceptional
 * completion. Per-user methods take userId first, then an optional request object, then optional
 * RequestOptions.
 */
package it.auth.api;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.CountUsersRequest;
import it.auth.api.types.GetAdminRealmsRealmExtAdminUsersRequest;
import it.auth.api.types.GetUserRequest;
import it.auth.api.types.MagicLinkRequest;
import it.auth.api.types.OrganizationRepresentation;
import it.auth.api.types.SendActionEmailRequest;
import it.auth.api.types.SendVerifyEmailRequest;
import it.auth.api.types.UserRepresentation;
import it.auth.api.types.UserSessionRepresentation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class AsyncRawUsersClient {
  protected final ClientOptions clientOptions;

  /**
   * There is one raw client per wrapper, built from the same options. Futures started together all
   * call into this one instance from pool threads.
   */
  private final RawUsersClient rawClient;

  public AsyncRawUsersClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawUsersClient(clientOptions);
  }

  /**
   * Creation responses are typed Void, so callers find the created user by searching afterwards,
   * as the example does with getUsers and a username filter.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> createUser() {
    return CompletableFuture.supplyAsync(() -> rawClient.createUser());
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createUser(UserRepresentation request) {
    return CompletableFuture.supplyAsync(() -> rawClient.createUser(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createUser(
      UserRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.createUser(request, requestOptions));
  }

  /**
   * The count arrives as an Integer body. The request overloads only pass CountUsersRequest and
   * options through.
   */
  public CompletableFuture<AuthItClientHttpResponse<Integer>> countUsers() {
    return CompletableFuture.supplyAsync(() -> rawClient.countUsers());
  }

  public CompletableFuture<AuthItClientHttpResponse<Integer>> countUsers(
      CountUsersRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.countUsers(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Integer>> countUsers(
      CountUsersRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.countUsers(request, requestOptions));
  }

  /**
   * When a GetUserRequest is given, it is passed on with the id. The one-argument form uses the
   * raw client's no-request overload.
   */
  public CompletableFuture<AuthItClientHttpResponse<UserRepresentation>> getUser(String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUser(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<UserRepresentation>> getUser(
      String userId, GetUserRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUser(userId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<UserRepresentation>> getUser(
      String userId, GetUserRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUser(userId, request, requestOptions));
  }

  /**
   * updateUser without a body delegates to the raw one-argument overload, which decides what is
   * sent.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> updateUser(String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateUser(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> updateUser(
      String userId, UserRepresentation request) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateUser(userId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> updateUser(
      String userId, UserRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateUser(userId, request, requestOptions));
  }

  /**
   * deleteUser needs only the id. As in every method here, the id is captured by the lambda and
   * read when the pool task runs.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteUser(String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteUser(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteUser(
      String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteUser(userId, requestOptions));
  }

  /**
   * sendActionEmail has no request-free overload, so a SendActionEmailRequest is required on every
   * call.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> sendActionEmail(
      String userId, SendActionEmailRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.sendActionEmail(userId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> sendActionEmail(
      String userId, SendActionEmailRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.sendActionEmail(userId, request, requestOptions));
  }

  /**
   * Impersonation returns an untyped Map body, so callers read its entries by key rather than
   * through a representation class.
   */
  public CompletableFuture<AuthItClientHttpResponse<Map<String, Object>>> impersonateUser(
      String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.impersonateUser(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Map<String, Object>>> impersonateUser(
      String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.impersonateUser(userId, requestOptions));
  }

  /**
   * removeUserSessions is keyed by userId, while AsyncRawSessionsClient.removeUserSession is keyed
   * by a session value. The two call different raw clients.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> removeUserSessions(String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.removeUserSessions(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> removeUserSessions(
      String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.removeUserSessions(userId, requestOptions));
  }

  /**
   * The sendVerifyEmail overloads add an optional SendVerifyEmailRequest and then options, each
   * passed on unchanged.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> sendVerifyEmail(String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.sendVerifyEmail(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> sendVerifyEmail(
      String userId, SendVerifyEmailRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.sendVerifyEmail(userId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> sendVerifyEmail(
      String userId, SendVerifyEmailRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.sendVerifyEmail(userId, request, requestOptions));
  }

  /**
   * A user's sessions and organizations are both returned as typed lists in the response body.
   */
  public CompletableFuture<AuthItClientHttpResponse<List<UserSessionRepresentation>>> getUserSessions(
      String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUserSessions(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<UserSessionRepresentation>>> getUserSessions(
      String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUserSessions(userId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<OrganizationRepresentation>>> getUserOrganizations(
      String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUserOrganizations(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<OrganizationRepresentation>>> getUserOrganizations(
      String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUserOrganizations(userId, requestOptions));
  }

  /**
   * createMagicLink takes no userId: everything the raw call needs comes from MagicLinkRequest,
   * and the response body is typed Void.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> createMagicLink(
      MagicLinkRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.createMagicLink(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createMagicLink(
      MagicLinkRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.createMagicLink(request, requestOptions));
  }

  /**
   * The list filter type is GetAdminRealmsRealmExtAdminUsersRequest. The example uses its username
   * field to find a freshly created user.
   */
  public CompletableFuture<AuthItClientHttpResponse<List<UserRepresentation>>> getUsers() {
    return CompletableFuture.supplyAsync(() -> rawClient.getUsers());
  }

  public CompletableFuture<AuthItClientHttpResponse<List<UserRepresentation>>> getUsers(
      GetAdminRealmsRealmExtAdminUsersRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUsers(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<UserRepresentation>>> getUsers(
      GetAdminRealmsRealmExtAdminUsersRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getUsers(request, requestOptions));
  }
}
