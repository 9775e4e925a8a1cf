/*
 * Exposes membership operations as CompletableFutures, each running the matching method of one
 * blocking RawMembershipsClient on the default async executor. getMemberInfo takes no id and
 * yields a map of MyOrganizationRepresentation values; the other methods are scoped to an orgId,
 * and some also to a userId. Optional request objects and RequestOptions are passed unchanged to
 * the raw client's overloads.
 */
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

public class AsyncRawMembershipsClient {
  protected final ClientOptions clientOptions;

  private final RawMembershipsClient rawClient;

  public AsyncRawMembershipsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    // One raw client lives as long as this instance and is reused by all the futures it creates.
    this.rawClient = new RawMembershipsClient(clientOptions);
  }

  public CompletableFuture<AuthItClientHttpResponse<Map<String, MyOrganizationRepresentation>>> getMemberInfo(
      ) {
    // An exception from the blocking call completes the returned future exceptionally; join() then
    // throws CompletionException and get() throws ExecutionException, each wrapping it.
    return CompletableFuture.supplyAsync(() -> rawClient.getMemberInfo());
  }

  public CompletableFuture<AuthItClientHttpResponse<Map<String, MyOrganizationRepresentation>>> getMemberInfo(
      RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getMemberInfo(requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<UserWithOrgsBriefRepresentation>>> getMemberships(
      String orgId) {
    return CompletableFuture.supplyAsync(() -> rawClient.getMemberships(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<UserWithOrgsBriefRepresentation>>> getMemberships(
      String orgId, MembershipsGetMembershipsRequest request) {
    // The request is read on the pool thread after this method returns, so the caller should leave
    // it unchanged until the future completes.
    return CompletableFuture.supplyAsync(() -> rawClient.getMemberships(orgId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<UserWithOrgsBriefRepresentation>>> getMemberships(
      String orgId, MembershipsGetMembershipsRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getMemberships(orgId, request, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Integer>> countMemberships(String orgId) {
    // Counting and listing take different request types, so filters built for one cannot be passed
    // to the other.
    return CompletableFuture.supplyAsync(() -> rawClient.countMemberships(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Integer>> countMemberships(
      String orgId, MembershipsCountMembershipsRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.countMemberships(orgId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Integer>> countMemberships(
      String orgId, MembershipsCountMembershipsRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.countMemberships(orgId, request, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> isMember(String orgId, String userId) {
    // With a Void body, the answer comes only from normal or exceptional completion of the future,
    // plus the response headers.
    return CompletableFuture.supplyAsync(() -> rawClient.isMember(orgId, userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> isMember(
      String orgId, String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.isMember(orgId, userId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> addMember(String orgId, String userId) {
    // addMember and removeMember schedule independent tasks, so when issued back to back for the
    // same user they may run in either order; chain them with thenCompose when order matters.
    return CompletableFuture.supplyAsync(() -> rawClient.addMember(orgId, userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> addMember(
      String orgId, String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.addMember(orgId, userId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> removeMember(
      String orgId, String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.removeMember(orgId, userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> removeMember(
      String orgId, String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.removeMember(orgId, userId, requestOptions));
  }
}
