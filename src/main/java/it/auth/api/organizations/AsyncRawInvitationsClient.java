/*
 * Exposes invitation operations as CompletableFutures by running the matching method of one
 * blocking RawInvitationsClient inside CompletableFuture.supplyAsync. Some calls take no
 * organization id and others are scoped to an orgId. Overloads with fewer arguments call the raw
 * client's matching shorter overload instead of filling in defaults here, so what each variant
 * sends is decided in RawInvitationsClient.
 */
package it.auth.api.organizations;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.organizations.types.InvitationRequestRepresentation;
import it.auth.api.organizations.types.InvitationsGetInvitationsRequest;
import it.auth.api.types.InvitationRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncRawInvitationsClient {
  protected final ClientOptions clientOptions;

  private final RawInvitationsClient rawClient;

  public AsyncRawInvitationsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    // Built once here and shared by every future this instance creates, so it may be called from
    // several threads at once.
    this.rawClient = new RawInvitationsClient(clientOptions);
  }

  public CompletableFuture<AuthItClientHttpResponse<InvitationRepresentation>> getMyInvitations() {
    // Uses the default async executor, and any exception from the blocking call shows up as
    // exceptional completion of the returned future, not as a throw from here.
    return CompletableFuture.supplyAsync(() -> rawClient.getMyInvitations());
  }

  public CompletableFuture<AuthItClientHttpResponse<InvitationRepresentation>> getMyInvitations(
      RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getMyInvitations(requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> acceptInvitation(String invitationId) {
    // The lambda captures invitationId, which is first used on the pool thread, so a null id is
    // not rejected until the task runs.
    return CompletableFuture.supplyAsync(() -> rawClient.acceptInvitation(invitationId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> acceptInvitation(
      String invitationId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.acceptInvitation(invitationId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> rejectInvitation(String invitationId) {
    return CompletableFuture.supplyAsync(() -> rawClient.rejectInvitation(invitationId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> rejectInvitation(
      String invitationId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.rejectInvitation(invitationId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<InvitationRepresentation>>> getInvitations(
      String orgId) {
    // With no request object, the raw client's one-argument overload is used, so any query
    // defaults come from there.
    return CompletableFuture.supplyAsync(() -> rawClient.getInvitations(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<InvitationRepresentation>>> getInvitations(
      String orgId, InvitationsGetInvitationsRequest request) {
    // The request object is read only when the task runs after this method returns, so it should
    // not be modified in between.
    return CompletableFuture.supplyAsync(() -> rawClient.getInvitations(orgId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<InvitationRepresentation>>> getInvitations(
      String orgId, InvitationsGetInvitationsRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getInvitations(orgId, request, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> invite(String orgId) {
    // When no invitation body is given, the single-argument raw overload decides what is sent.
    return CompletableFuture.supplyAsync(() -> rawClient.invite(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> invite(
      String orgId, InvitationRequestRepresentation request) {
    return CompletableFuture.supplyAsync(() -> rawClient.invite(orgId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> invite(
      String orgId, InvitationRequestRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.invite(orgId, request, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Integer>> getInvitationsCount(String orgId) {
    // Completes with an Integer body; RawInvitationsClient.getInvitationsCount decides how the
    // count is obtained and decoded.
    return CompletableFuture.supplyAsync(() -> rawClient.getInvitationsCount(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Integer>> getInvitationsCount(
      String orgId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getInvitationsCount(orgId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<InvitationRepresentation>> getInvitation(
      String orgId, String invitationId) {
    return CompletableFuture.supplyAsync(() -> rawClient.getInvitation(orgId, invitationId));
  }

  public CompletableFuture<AuthItClientHttpResponse<InvitationRepresentation>> getInvitation(
      String orgId, String invitationId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getInvitation(orgId, invitationId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> removeInvitation(
      String orgId, String invitationId) {
    // The Void body means the outcome shows only in whether the future completes normally or
    // exceptionally, and in the response headers.
    return CompletableFuture.supplyAsync(() -> rawClient.removeInvitation(orgId, invitationId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> removeInvitation(
      String orgId, String invitationId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.removeInvitation(orgId, invitationId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> resendInvitation(
      String orgId, String invitationId) {
    return CompletableFuture.supplyAsync(() -> rawClient.resendInvitation(orgId, invitationId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> resendInvitation(
      String orgId, String invitationId, RequestOptions requestOptions) {
    // Each call schedules its own task, so two calls issued back to back may run in either order.
    return CompletableFuture.supplyAsync(() -> rawClient.resendInvitation(orgId, invitationId, requestOptions));
  }
}
