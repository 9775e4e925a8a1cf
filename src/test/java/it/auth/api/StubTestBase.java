package it.auth.api;

import it.auth.stub.AuthItStub;

import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** Starts the stand-in server once per test class; each test works in a realm of its own. */
abstract class StubTestBase {
    static final String CLIENT_ID = "admin-cli";
    static final String SECRET = "s3cret";

    static AuthItStub stub;
    static String url;

    final String realm = "realm-" + UUID.randomUUID();

    @BeforeAll
    static void startStub() throws Exception {
        stub = new AuthItStub(CLIENT_ID, SECRET, 300);
        url = "http://localhost:" + stub.start(0);
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    AuthItClient client() {
        return AuthItClient.builder().url(url).realm(realm).clientId(CLIENT_ID).clientSecret(SECRET).build();
    }

    AsyncAuthItClient asyncClient() {
        return AsyncAuthItClient.builder().url(url).realm(realm).clientId(CLIENT_ID).clientSecret(SECRET).build();
    }
}
