/*
 * Blocking webhook client that forwards each call to a RawWebhooksClient created from the same
 * ClientOptions and returns just the response body. Each overload maps to the raw overload with
 * identical arguments, so this level fills in no defaults. Void operations read body() and drop
 * it. withRawResponse() exposes the same raw client to callers who need response metadata.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.GetWebhooksRequest;
import it.auth.api.types.WebhookRepresentation;

import java.util.List;

public class WebhooksClient {
    protected final ClientOptions clientOptions;

    private final RawWebhooksClient rawClient;

    public WebhooksClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // One raw client per WebhooksClient; every method below goes through this instance.
        this.rawClient = new RawWebhooksClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public RawWebhooksClient withRawResponse() {
        return this.rawClient;
    }

    public List<WebhookRepresentation> getWebhooks() {
        return this.rawClient.getWebhooks().body();
    }

    public List<WebhookRepresentation> getWebhooks(GetWebhooksRequest request) {
        return this.rawClient.getWebhooks(request).body();
    }

    public List<WebhookRepresentation> getWebhooks(GetWebhooksRequest request, RequestOptions requestOptions) {
        return this.rawClient.getWebhooks(request, requestOptions).body();
    }

    /**
     * The no-argument overload relies entirely on the raw client's matching overload; this class
     * builds no default WebhookRepresentation.
     */
    public void createWebhook() {
        this.rawClient.createWebhook().body();
    }

    public void createWebhook(WebhookRepresentation request) {
        this.rawClient.createWebhook(request).body();
    }

    public void createWebhook(WebhookRepresentation request, RequestOptions requestOptions) {
        this.rawClient.createWebhook(request, requestOptions).body();
    }

    /**
     * The count has no overload that takes a request object, only an optional RequestOptions
     * variant.
     */
    public int getWebhooksCount() {
        return this.rawClient.getWebhooksCount().body();
    }

    public int getWebhooksCount(RequestOptions requestOptions) {
        return this.rawClient.getWebhooksCount(requestOptions).body();
    }

    public WebhookRepresentation getWebhook(String webhookId) {
        return this.rawClient.getWebhook(webhookId).body();
    }

    public WebhookRepresentation getWebhook(String webhookId, RequestOptions requestOptions) {
        return this.rawClient.getWebhook(webhookId, requestOptions).body();
    }

    public void updateWebhook(String webhookId) {
        this.rawClient.updateWebhook(webhookId).body();
    }

    public void updateWebhook(String webhookId, WebhookRepresentation request) {
        this.rawClient.updateWebhook(webhookId, request).body();
    }

    public void updateWebhook(String webhookId, WebhookRepresentation request, RequestOptions requestOptions) {
        this.rawClient.updateWebhook(webhookId, request, requestOptions).body();
    }

    /**
     * deleteWebhook, like getWebhook, takes only an id and optional options; the body is read and
     * discarded.
     */
    public void deleteWebhook(String webhookId) {
        this.rawClient.deleteWebhook(webhookId).body();
    }

    public void deleteWebhook(String webhookId, RequestOptions requestOptions) {
        this.rawClient.deleteWebhook(webhookId, requestOptions).body();
    }
}
