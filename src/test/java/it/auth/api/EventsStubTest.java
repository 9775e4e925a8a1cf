/*
 * Exercises the events API of the sync and async clients against the stub server, and the token
 * endpoint's secret check. Each event test creates two events for one user in its own realm and
 * reads them back filtered by type and user. It then checks that an event without a type is
 * refused, deletes all events and confirms the list is empty.
 */
package it.auth.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.auth.api.core.AuthItApiException;
import it.auth.api.errors.BadRequestError;
import it.auth.api.types.AuditEventRepresentation;
import it.auth.api.types.AuthDetailsRepresentation;
import it.auth.api.types.AuthGetTokenRequest;
import it.auth.api.types.EventRepresentation;
import it.auth.api.types.GetEventsRequest;
import it.auth.api.types.GetTokenResponse;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletionException;

import org.junit.jupiter.api.Test;

class EventsStubTest extends StubTestBase {
    /**
     * Builds an event of the given type whose auth details carry the user id and the fixed client
     * id "app"; a null type gives an event the server answers with BadRequestError.
     */
    private static AuditEventRepresentation event(String type, String userId) {
        return AuditEventRepresentation.builder()
                .type(type)
                .authDetails(AuthDetailsRepresentation.builder().userId(userId).clientId("app").build())
                .build();
    }

    /**
     * Filters on a single event type and one user id, and both must match: ("ORDER_PLACED", "u2")
     * finds nothing below.
     */
    private static GetEventsRequest byType(String type, String user) {
        return GetEventsRequest.builder().type(Collections.singletonList(type)).user(user).build();
    }

    @Test
    void tokenEndpointChecksTheSecret() {
        // The builder gets no client id or secret; the credentials checked here travel in each
        // getToken request instead.
        AuthItClient client = AuthItClient.builder().url(url).realm(realm).clientId(null).build();
        GetTokenResponse token = client.auth()
                .getToken(AuthGetTokenRequest.builder().clientId(CLIENT_ID).clientSecret(SECRET).build());
        assertTrue(token.getAccessToken().isPresent());
        assertEquals("Bearer", token.getTokenType().get());

        // The right client id with a wrong secret is rejected with HTTP 401, reported as
        // AuthItApiException carrying that status.
        AuthItApiException e = assertThrows(AuthItApiException.class, () -> client.auth()
                .getToken(AuthGetTokenRequest.builder().clientId(CLIENT_ID).clientSecret("wrong").build()));
        assertEquals(401, e.statusCode());
    }

    @Test
    void createsFiltersAndDeletesEvents() {
        AuthItClient client = client();
        client.events().createEvent(event("ORDER_PLACED", "u1"));
        client.events().createEvent(event("ORDER_SHIPPED", "u1"));

        // User u1 has two events but only one of this type, so the filter must narrow the result
        // to exactly one.
        List<EventRepresentation> placed = client.events().getEvents(byType("ORDER_PLACED", "u1"));
        assertEquals(1, placed.size());
        assertEquals("ORDER_PLACED", placed.get(0).getType().get());
        // The client id set in the event's authDetails comes back as the event's top-level
        // clientId.
        assertEquals("app", placed.get(0).getClientId().get());
        assertTrue(client.events().getEvents(byType("ORDER_PLACED", "u2")).isEmpty());

        assertThrows(BadRequestError.class, () -> client.events().createEvent(event(null, "u1")));

        client.events().deleteEvents();
        assertTrue(client.events().getEvents().isEmpty());
    }

    @Test
    void asyncClientRunsTheSameEventCalls() {
        AsyncAuthItClient client = asyncClient();
        client.events().createEvent(event("ORDER_PLACED", "u1")).join();
        client.events().createEvent(event("ORDER_SHIPPED", "u1")).join();

        List<EventRepresentation> placed = client.events().getEvents(byType("ORDER_PLACED", "u1")).join();
        assertEquals(1, placed.size());
        // The async client reports the failure through the future: join() throws
        // CompletionException whose cause is the same BadRequestError the sync client throws
        // directly.
        CompletionException e = assertThrows(CompletionException.class,
                () -> client.events().createEvent(event(null, "u1")).join());
        assertTrue(e.getCause() instanceof BadRequestError);

        client.events().deleteEvents().join();
        assertTrue(client.events().getEvents().join().isEmpty());
    }
}
