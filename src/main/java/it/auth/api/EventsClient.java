/*
 * Handles event data synchronously: deleting admin and user events, recording an audit event, and
 * listing user or admin events with optional filters. Every method forwards to one RawEventsClient
 * built from the same ClientOptions and returns only the body of its response, or discards it for
 * void operations.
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

public class EventsClient {
    protected final ClientOptions clientOptions;

    /**
     * Created once in the constructor, so every call and withRawResponse share this instance.
     */
    private final RawEventsClient rawClient;

    public EventsClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.rawClient = new RawEventsClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public RawEventsClient withRawResponse() {
        return this.rawClient;
    }

    public void deleteAdminEvents() {
        // The body is read and discarded, so the call still waits for the raw response and lets
        // its exceptions propagate.
        this.rawClient.deleteAdminEvents().body();
    }

    public void deleteAdminEvents(RequestOptions requestOptions) {
        this.rawClient.deleteAdminEvents(requestOptions).body();
    }

    public void deleteEvents() {
        this.rawClient.deleteEvents().body();
    }

    public void deleteEvents(RequestOptions requestOptions) {
        this.rawClient.deleteEvents(requestOptions).body();
    }

    /**
     * Without an AuditEventRepresentation the raw client decides what body is sent.
     */
    public void createEvent() {
        this.rawClient.createEvent().body();
    }

    public void createEvent(AuditEventRepresentation request) {
        this.rawClient.createEvent(request).body();
    }

    public void createEvent(AuditEventRepresentation request, RequestOptions requestOptions) {
        this.rawClient.createEvent(request, requestOptions).body();
    }

    public List<EventRepresentation> getEvents() {
        // Without a GetEventsRequest the raw client applies its own default filter.
        return this.rawClient.getEvents().body();
    }

    public List<EventRepresentation> getEvents(GetEventsRequest request) {
        return this.rawClient.getEvents(request).body();
    }

    public List<EventRepresentation> getEvents(GetEventsRequest request, RequestOptions requestOptions) {
        return this.rawClient.getEvents(request, requestOptions).body();
    }

    public List<AdminEventRepresentation> getAdminEvents() {
        // Admin events use a separate request type, GetAdminEventsRequest, and return
        // AdminEventRepresentation rather than EventRepresentation.
        return this.rawClient.getAdminEvents().body();
    }

    public List<AdminEventRepresentation> getAdminEvents(GetAdminEventsRequest request) {
        return this.rawClient.getAdminEvents(request).body();
    }

    public List<AdminEventRepresentation> getAdminEvents(GetAdminEventsRequest request, RequestOptions requestOptions) {
        return this.rawClient.getAdminEvents(request, requestOptions).body();
    }
}
