/*
 * Asynchronous webhooks API: list, count and create webhooks, and read, update and delete one by
 * id. Each method schedules the matching RawWebhooksClient call with
 * CompletableFuture.supplyAsync, so the HTTP request runs on the common ForkJoinPool. It returns a
 * future of the full response, with status, headers and typed body. Exceptions from the raw call
 * complete the future exceptionally rather than being thrown to the caller.
 */
package it.auth.api;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.GetWebhooksRequest;
import it.auth.api.types.WebhookRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncRawWebhooksClient {
  protected final ClientOptions clientOptions;

  /**
   * Built in the constructor from the same ClientOptions and reused by all calls, including
   * overlapping calls on pool threads.
   */
  private final RawWebhooksClient rawClient;

  public AsyncRawWebhooksClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawWebhooksClient(clientOptions);
  }

  /**
   * The GetWebhooksRequest overloads pass the request through unchanged. The no-argument form uses
   * the raw client's own no-request overload.
   */
  public CompletableFuture<AuthItClientHttpResponse<List<WebhookRepresentation>>> getWebhooks() {
    return CompletableFuture.supplyAsync(() -> rawClient.getWebhooks());
  }

  public CompletableFuture<AuthItClientHttpResponse<List<WebhookRepresentation>>> getWebhooks(
      GetWebhooksRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.getWebhooks(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<WebhookRepresentation>>> getWebhooks(
      GetWebhooksRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getWebhooks(request, requestOptions));
  }

  /**
   * Creation returns a Void-typed response, so the body carries no webhook. Callers that need the
   * new id can list webhooks afterwards.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> createWebhook() {
    return CompletableFuture.supplyAsync(() -> rawClient.createWebhook());
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createWebhook(
      WebhookRepresentation request) {
    return CompletableFuture.supplyAsync(() -> rawClient.createWebhook(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> createWebhook(
      WebhookRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.createWebhook(request, requestOptions));
  }

  /**
   * Unlike getWebhooks, getWebhooksCount takes no filter; only RequestOptions can be added.
   */
  public CompletableFuture<AuthItClientHttpResponse<Integer>> getWebhooksCount() {
    return CompletableFuture.supplyAsync(() -> rawClient.getWebhooksCount());
  }

  public CompletableFuture<AuthItClientHttpResponse<Integer>> getWebhooksCount(
      RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getWebhooksCount(requestOptions));
  }

  /**
   * webhookId is captured by the lambda and sent when the pool task runs. Get, update and delete
   * all share this key.
   */
  public CompletableFuture<AuthItClientHttpResponse<WebhookRepresentation>> getWebhook(
      String webhookId) {
    return CompletableFuture.supplyAsync(() -> rawClient.getWebhook(webhookId));
  }

  public CompletableFuture<AuthItClientHttpResponse<WebhookRepresentation>> getWebhook(
      String webhookId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getWebhook(webhookId, requestOptions));
  }

  /**
   * updateWebhook without a body delegates to the raw one-argument overload, which decides what is
   * sent.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> updateWebhook(String webhookId) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateWebhook(webhookId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> updateWebhook(
      String webhookId, WebhookRepresentation request) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateWebhook(webhookId, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> updateWebhook(
      String webhookId, WebhookRepresentation request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.updateWebhook(webhookId, request, requestOptions));
  }

  /**
   * Like creation and update, deletion yields a Void-typed response. Its only information is the
   * response metadata and whether the future completes normally.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteWebhook(String webhookId) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteWebhook(webhookId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> deleteWebhook(
      String webhookId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.deleteWebhook(webhookId, requestOptions));
  }
}
