/*
 * Runs the client against a local MockWebServer to check token fetching and reuse, token renewal,
 * per-request headers and timeouts, retries on server errors, mapping of error statuses to
 * exception classes, and repeated list query parameters with raw headers. Each test gets a fresh
 * server from start(), and stop() shuts it down. The server answers in enqueue order, and
 * takeRequest() returns requests in arrival order. Each test's enqueue order must therefore match
 * the sequence of calls the client makes.
 */
package it.auth.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.auth.api.core.AuthItApiException;
import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.AuthItException;
import it.auth.api.core.RequestOptions;
import it.auth.api.errors.InternalServerError;
import it.auth.api.types.EventRepresentation;
import it.auth.api.types.GetEventsRequest;
import it.auth.api.types.SendActionEmailRequest;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientMockServerTest {
    private MockWebServer server;

    @BeforeEach
    void start() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @AfterEach
    void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Points the client at the mock server's root with realm r, which is why the asserted paths
     * contain /realms/r/ and /admin/realms/r/.
     */
    private AuthItClientBuilder builder() {
        return AuthItClient.builder().url(server.url("/").toString()).realm("r");
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setBody(body).setHeader("Content-Type", "application/json");
    }

    @Test
    void fetchesTokenOnceAndSendsItAsBearer() throws Exception {
        // The first response answers the token request and the next two answer the event calls. A
        // second token request would consume an event-list body instead.
        server.enqueue(json(200, "{\"access_token\":\"t1\",\"expires_in\":300,\"token_type\":\"Bearer\"}"));
        server.enqueue(json(200, "[]"));
        server.enqueue(json(200, "[]"));
        AuthItClient client = builder().clientId("cid").clientSecret("sec").build();

        client.events().getEvents();
        client.events().getEvents();

        RecordedRequest token = server.takeRequest();
        assertEquals("POST", token.getMethod());
        assertEquals("/realms/r/protocol/openid-connect/token", token.getPath());
        assertEquals("grant_type=client_credentials&client_id=cid&client_secret=sec", token.getBody().readUtf8());
        for (int i = 0; i < 2; i++) {
            RecordedRequest call = server.takeRequest();
            assertEquals("/admin/realms/r/ext-admin/events/events", call.getPath());
            assertEquals("Bearer t1", call.getHeader("Authorization"));
        }
        assertEquals(3, server.getRequestCount());
    }

    @Test
    void fetchesANewTokenOnceTheLastHasRunOut() throws Exception {
        // No sleep happens between the calls, so the test relies on the client treating a token
        // with expires_in of 5 as due for renewal by the second call. The requests run token,
        // events, token, events.
        server.enqueue(json(200, "{\"access_token\":\"t1\",\"expires_in\":5}"));
        server.enqueue(json(200, "[]"));
        server.enqueue(json(200, "{\"access_token\":\"t2\",\"expires_in\":5}"));
        server.enqueue(json(200, "[]"));
        AuthItClient client = builder().clientId("cid").clientSecret("sec").build();

        client.events().getEvents();
        client.events().getEvents();

        server.takeRequest();
        assertEquals("Bearer t1", server.takeRequest().getHeader("Authorization"));
        server.takeRequest();
        assertEquals("Bearer t2", server.takeRequest().getHeader("Authorization"));
    }

    @Test
    void requestOptionsAddHeadersAndTimeOut() throws Exception {
        // With clientId(null) the test expects no token request, so each call consumes only its
        // own enqueued response.
        AuthItClient client = builder().clientId(null).addHeader("X-Tenant", "a").build();
        server.enqueue(json(200, "[]"));
        client.events().getEvents(GetEventsRequest.builder().build(),
                RequestOptions.builder().addHeader("X-Tenant", "b").build());
        // The request-level X-Tenant value b takes precedence over the client-level value a.
        assertEquals("b", server.takeRequest().getHeader("X-Tenant"));

        // The body arrives after 3 seconds, past the 500 ms timeout in quick, so the call must
        // fail with AuthItException.
        server.enqueue(json(200, "[]").setBodyDelay(3, TimeUnit.SECONDS));
        RequestOptions quick = RequestOptions.builder().timeout(500).timeUnit(TimeUnit.MILLISECONDS).build();
        assertThrows(AuthItException.class, () -> client.events().getEvents(GetEventsRequest.builder().build(), quick));
    }

    @Test
    void retriesServerErrorsUpToMaxRetries() {
        // maxRetries(1) allows one retry, so a 503 followed by a 200 with body 7 returns 7.
        AuthItClient client = builder().clientId(null).maxRetries(1).build();
        server.enqueue(json(503, "{}"));
        server.enqueue(json(200, "7"));
        assertEquals(7, client.users().countUsers());

        server.enqueue(json(503, "{}"));
        // Two 503 responses use up the first try and the single retry, so the second status
        // reaches the caller. The requests total 2 + 2 = 4.
        server.enqueue(json(503, "{\"error\":\"down\"}"));
        AuthItApiException e = assertThrows(AuthItApiException.class, () -> client.users().countUsers());
        assertEquals(503, e.statusCode());
        assertEquals(4, server.getRequestCount());
    }

    @Test
    void mapsErrorStatusesToTypedErrors() {
        AuthItClient client = builder().clientId(null).maxRetries(0).build();
        server.enqueue(json(500, "{}"));
        assertThrows(InternalServerError.class,
                () -> client.users().sendActionEmail("u1", SendActionEmailRequest.builder().build()));

        server.enqueue(json(500, "{}"));
        AuthItApiException e = assertThrows(AuthItApiException.class, () -> client.users().getUser("u1"));
        // Compares the exact class, so getUser must throw a plain AuthItApiException for a 500,
        // whereas sendActionEmail throws InternalServerError.
        assertEquals(AuthItApiException.class, e.getClass());
    }

    @Test
    void repeatsListParametersAndGivesRawHeaders() throws Exception {
        AuthItClient client = builder().clientId(null).build();
        server.enqueue(json(200, "[{\"type\":\"LOGIN\"}]").setHeader("X-Total", "1"));

        AuthItClientHttpResponse<List<EventRepresentation>> response = client.events()
                .withRawResponse()
                .getEvents(GetEventsRequest.builder().type(Arrays.asList("LOGIN", "LOGOUT")).build());

        assertEquals("LOGIN", response.body().get(0).getType().get());
        // The server set X-Total but the lookup uses x-total, so the test expects header names in
        // lower case and values as lists.
        assertEquals(Arrays.asList("1"), response.headers().get("x-total"));
        String path = server.takeRequest().getPath();
        // Each list value becomes its own type parameter rather than a single comma-joined value.
        assertTrue(path.endsWith("?type=LOGIN&type=LOGOUT"), path);
    }
}
