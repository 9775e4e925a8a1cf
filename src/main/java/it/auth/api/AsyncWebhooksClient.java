/*
 * Provides non-blocking access to webhook management: listing, counting, creating, reading,
 * updating and deleting webhooks. Every method hands its arguments to one AsyncRawWebhooksClient
 * built from the same ClientOptions and uses thenApply to turn the resulting future into one that
 * holds only the response body. The overloads of an operation vary just in the optional request
 * object and RequestOptions they forward.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.GetWebhooksRequest;
import it.auth.api.types.WebhookRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncWebhooksClient {
    protected final ClientOptions clientOptions;

    /**
     * Created in the constructor and never replaced, so all calls share it.
     */
    private final AsyncRawWebhooksClient rawClient;

    public AsyncWebhooksClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.rawClient = new AsyncRawWebhooksClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public AsyncRawWebhooksClient withRawResponse() {
        // Gives direct access to the raw client, whose futures keep headers and status that the
        // methods below drop.
        return this.rawClient;
    }

    /**
     * Returns the list of webhooks.
     */
    public CompletableFuture<List<WebhookRepresentation>> getWebhooks() {
        // A failed raw future makes the returned future fail too; the body mapping only runs on
        // success.
        return this.rawClient.getWebhooks().thenApply(response -> response.body());
    }

    /**
     * Returns the list of webhooks.
     */
    public CompletableFuture<List<WebhookRepresentation>> getWebhooks(GetWebhooksRequest request) {
        return this.rawClient.getWebhooks(request).thenApply(response -> response.body());
    }

    /**
     * Returns the list of webhooks.
     */
    public CompletableFuture<List<WebhookRepresentation>> getWebhooks(GetWebhooksRequest request,
            RequestOptions requestOptions) {
        return this.rawClient.getWebhooks(request, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createWebhook() {
        // Without a WebhookRepresentation the raw client decides what, if anything, is sent as the
        // body.
        return this.rawClient.createWebhook().thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createWebhook(WebhookRepresentation request) {
        return this.rawClient.createWebhook(request).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createWebhook(WebhookRepresentation request, RequestOptions requestOptions) {
        // RequestOptions applies to this one call only and is forwarded unchanged.
        return this.rawClient.createWebhook(request, requestOptions).thenApply(response -> response.body());
    }

    /**
     * Returns the total number of webhooks as a plain number.
     */
    public CompletableFuture<Integer> getWebhooksCount() {
        // The count takes no filter, unlike getWebhooks, and the Integer can be null if body()
        // returns null.
        return this.rawClient.getWebhooksCount().thenApply(response -> response.body());
    }

    /**
     * Returns the total number of webhooks as a plain number.
     */
    public CompletableFuture<Integer> getWebhooksCount(RequestOptions requestOptions) {
        return this.rawClient.getWebhooksCount(requestOptions).thenApply(response -> response.body());
    }

    /**
     * Returns the representation of a single webhook by its id.
     */
    public CompletableFuture<WebhookRepresentation> getWebhook(String webhookId) {
        // The id is forwarded as given; no check for null or blank ids happens here.
        return this.rawClient.getWebhook(webhookId).thenApply(response -> response.body());
    }

    /**
     * Returns the representation of a single webhook by its id.
     */
    public CompletableFuture<WebhookRepresentation> getWebhook(String webhookId, RequestOptions requestOptions) {
        return this.rawClient.getWebhook(webhookId, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> updateWebhook(String webhookId) {
        // The id-only overload leaves the body choice to the raw client.
        return this.rawClient.updateWebhook(webhookId).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> updateWebhook(String webhookId, WebhookRepresentation request) {
        return this.rawClient.updateWebhook(webhookId, request).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> updateWebhook(String webhookId, WebhookRepresentation request,
            RequestOptions requestOptions) {
        return this.rawClient.updateWebhook(webhookId, request, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> deleteWebhook(String webhookId) {
        // Deletion has no request body, so only RequestOptions is optional.
        return this.rawClient.deleteWebhook(webhookId).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> deleteWebhook(String webhookId, RequestOptions requestOptions) {
        return this.rawClient.deleteWebhook(webhookId, requestOptions).thenApply(response -> response.body());
    }
}
