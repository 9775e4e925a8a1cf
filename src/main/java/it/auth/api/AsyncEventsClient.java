/*
 * Wraps the event endpoints for asynchronous use. Each method forwards its arguments to the raw
 * overload with the same parameters, on an AsyncRawEventsClient built from the shared
 * ClientOptions, and reduces the completed response to its body. The overloads form a ladder: no
 * arguments, then a request object, then request plus RequestOptions. Any defaults for the shorter
 * forms are therefore decided in the raw client. If a raw future fails, thenApply is skipped and
 * the returned future fails with that cause.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.AdminEventRepresentation;
import it.auth.api.types.AuditEventRepresentation;
import it.auth.api.types.EventRepresentation;
import it.auth.api.types.GetAdminEventsRequest;
import it.auth.api.types.GetEventsRequest;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncEventsClient {
    protected final ClientOptions clientOptions;

    private final AsyncRawEventsClient rawClient;

    public AsyncEventsClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.rawClient = new AsyncRawEventsClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public AsyncRawEventsClient withRawResponse() {
        return this.rawClient;
    }

    /**
     * The result type is Void, so callers learn only whether the call completed or failed, not
     * what was removed.
     */
    public CompletableFuture<Void> deleteAdminEvents() {
        return this.rawClient.deleteAdminEvents().thenApply(response -> response.body());
    }

    public CompletableFuture<Void> deleteAdminEvents(RequestOptions requestOptions) {
        return this.rawClient.deleteAdminEvents(requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> deleteEvents() {
        return this.rawClient.deleteEvents().thenApply(response -> response.body());
    }

    public CompletableFuture<Void> deleteEvents(RequestOptions requestOptions) {
        return this.rawClient.deleteEvents(requestOptions).thenApply(response -> response.body());
    }

    /**
     * The no-argument form supplies no AuditEventRepresentation at this layer; the raw client
     * decides what, if anything, is sent.
     */
    public CompletableFuture<Void> createEvent() {
        return this.rawClient.createEvent().thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createEvent(AuditEventRepresentation request) {
        return this.rawClient.createEvent(request).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createEvent(AuditEventRepresentation request, RequestOptions requestOptions) {
        return this.rawClient.createEvent(request, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<List<EventRepresentation>> getEvents() {
        return this.rawClient.getEvents().thenApply(response -> response.body());
    }

    /**
     * Filtering is carried entirely by GetEventsRequest, which is passed through untouched; the
     * decoded list comes back as the body.
     */
    public CompletableFuture<List<EventRepresentation>> getEvents(GetEventsRequest request) {
        return this.rawClient.getEvents(request).thenApply(response -> response.body());
    }

    public CompletableFuture<List<EventRepresentation>> getEvents(
            GetEventsRequest request, RequestOptions requestOptions) {
        return this.rawClient.getEvents(request, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<List<AdminEventRepresentation>> getAdminEvents() {
        return this.rawClient.getAdminEvents().thenApply(response -> response.body());
    }

    public CompletableFuture<List<AdminEventRepresentation>> getAdminEvents(GetAdminEventsRequest request) {
        return this.rawClient.getAdminEvents(request).thenApply(response -> response.body());
    }

    /**
     * Per-call RequestOptions go straight to the raw client; this wrapper reads none of them.
     */
    public CompletableFuture<List<AdminEventRepresentation>> getAdminEvents(
            GetAdminEventsRequest request, RequestOptions requestOptions) {
        return this.rawClient.getAdminEvents(request, requestOptions).thenApply(response -> response.body());
    }
}
