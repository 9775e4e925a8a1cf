/*
 * Shares one AuthItStub server among the tests of a class and gives each test a fresh realm name,
 * so tests see none of each other's data. Provides sync and async admin clients that send the
 * client credentials, and a helper that creates a user with a password. Also fetches a signed-in
 * user's token by a raw password grant, for a client that acts as that user.
 */
package it.auth.api;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.auth.api.types.CredentialRepresentation;
import it.auth.api.types.GetAdminRealmsRealmExtAdminUsersRequest;
import it.auth.api.types.UserRepresentation;
import it.auth.stub.AuthItStub;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** Starts the stand-in server once per test class; each test works in a realm of its own. */
abstract class StubTestBase {
    static final String CLIENT_ID = "admin-cli";
    static final String SECRET = "s3cret";
    static final String PASSWORD = "pa55word";

    /**
     * Static, so one server serves every test of the class; both fields are set in startStub
     * before any test runs.
     */
    static AuthItStub stub;
    static String url;

    /**
     * An instance field, and JUnit creates a new instance for each test by default, so every test
     * gets its own random realm.
     */
    final String realm = "realm-" + UUID.randomUUID();

    @BeforeAll
    static void startStub() throws Exception {
        // The stub is set up with the same client id and secret that client() and asyncClient()
        // send.
        stub = new AuthItStub(CLIENT_ID, SECRET, 300);
        // Port 0 lets the server take any free port; start answers the port in use, which becomes
        // part of the base url.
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

    /** Creates a user with an e-mail address and the password PASSWORD, and answers its id. */
    static String createUser(AuthItClient client, String username, String email) {
        client.users().createUser(UserRepresentation.builder()
                .username(username)
                .email(email)
                .enabled(true)
                .credentials(Collections.singletonList(
                        CredentialRepresentation.builder().type("password").value(PASSWORD).build()))
                .build());
        // Finds the new user's id by a username search, relying on that user being at index 0 in
        // the test's realm.
        return client.users()
                .getUsers(GetAdminRealmsRealmExtAdminUsersRequest.builder().username(username).build())
                .get(0)
                .getId()
                .get();
    }

    /** A password-grant token fetched with a plain POST, as a signed-in user's app would have one. */
    String passwordGrant(String username, String password) throws IOException {
        // Posts form fields to the realm's OpenID Connect token endpoint as the "account" client
        // with the password grant type.
        Request request = new Request.Builder()
                .url(url + "/realms/" + realm + "/protocol/openid-connect/token")
                .post(new FormBody.Builder()
                        .add("grant_type", "password")
                        .add("client_id", "account")
                        .add("username", username)
                        .add("password", password)
                        .build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A refused login, such as a wrong password, gives null instead of an exception; tests
            // use this to count login failures.
            if (!response.isSuccessful()) {
                return null;
            }
            // The token is the access_token field of the JSON answer.
            return new ObjectMapper().readTree(response.body().string()).get("access_token").asText();
        }
    }

    /** A client that sends the given user's own token and no client credentials. */
    AuthItClient userClient(String username) throws IOException {
        // The user's token is fetched once, when the client is built, and sent as a fixed header
        // on every call.
        return AuthItClient.builder().url(url).realm(realm).clientId(null)
                .addHeader("Authorization", "Bearer " + passwordGrant(username, PASSWORD)).build();
    }
}
