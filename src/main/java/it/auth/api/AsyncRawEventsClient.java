/*
 * Gives an asynchronous view of the events API: deleting and listing user events and admin events,
 * and posting an audit event. Each method schedules the matching RawEventsClient call with
 * CompletableFuture.supplyAsync on the common ForkJoinPool. It returns a future of the complete
 * HTTP response, so callers keep status and headers as well as the body. A failed raw call
 * completes the future exceptionally, with the cause wrapped in a CompletionException.
 */
package it.auth.api;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.AdminEventRepresentation;
import it.auth.api.types.AuditEventRepresentation;
import it.auth.api.types.EventRepresentation;
import it.auth.api.types.GetAdminEventsRequest;
import it.auth.api.types.GetEventsRequest;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncRawEventsClient {
  protected final ClientOptions clientOptions;

  /**
   * There is one raw client per async client, built from the same options, and concurrent futures
   * all go through this instance.
   */
  private final RawEventsClient rawClient;

  public AsyncRawEventsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawEventsClient(clientOptions);
  }

  /**
   * The delete and create futures carry a Void-typed body, so only the response metadata carries
   * information.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteAdminEvents() {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteAdminEvents());
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteAdminEvents(
      RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteAdminEvents(requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteEvents() {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteEvents());
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteEvents(
      RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteEvents(requestOptions));
  }

  /**
   * The argument-free createEvent defers to the raw client's own no-request overload, which
   * decides what body is sent.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> createEvent() {
    return CompletableFuture.supplyAsync(() -> rawClient.createEvent());
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createEvent(
      AuditEventRepresentation request) {
    return CompletableFuture.supplyAsync(() -> rawClient.createEvent(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createEvent(
      AuditEventRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.createEvent(request, requestOptions));
  }

  /**
   * The three getEvents overloads differ only in how many arguments reach the raw client: none,
   * the filter request, or the request plus per-call options.
   */
  public CompletableFuture<AuthItClientHttpResponse<List<EventRepresentation>>> getEvents() {
    return CompletableFuture.supplyAsync(() -> rawClient.getEvents());
  }

  public CompletableFuture<AuthItClientHttpResponse<List<EventRepresentation>>> getEvents(
      GetEventsRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.getEvents(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<EventRepresentation>>> getEvents(
      GetEventsRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getEvents(request, requestOptions));
  }

  /**
   * Admin events follow the same three-overload pattern, using GetAdminEventsRequest.
   */
  public CompletableFuture<AuthItClientHttpResponse<List<AdminEventRepresentation>>> getAdminEvents(
      ) {
    return CompletableFuture.supplyAsync(() -> rawClient.getAdminEvents());
  }

  public CompletableFuture<AuthItClientHttpResponse<List<AdminEventRepresentation>>> getAdminEvents(
      GetAdminEventsRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.getAdminEvents(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<AdminEventRepresentation>>> getAdminEvents(
      GetAdminEventsRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getAdminEvents(request, requestOptions));
  }
}
