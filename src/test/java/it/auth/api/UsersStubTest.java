/*
 * Tests the users API and related admin calls against the stub server. It covers user life cycle
 * and search, action and verification mails captured in the stub's outbox, impersonation and
 * sessions, logouts and magic links. It also covers login-failure counting, admin events and the
 * refusal of a user's own token on admin calls. Sessions and login failures come from raw password
 * grants made through the base class, and the last test chains the same calls through the async
 * client.
 */
package it.auth.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;

import it.auth.api.core.AuthItApiException;
import it.auth.api.errors.BadRequestError;
import it.auth.api.errors.ConflictError;
import it.auth.api.errors.ForbiddenError;
import it.auth.api.types.AdminEventRepresentation;
import it.auth.api.types.CountUsersRequest;
import it.auth.api.types.GetAdminEventsRequest;
import it.auth.api.types.GetAdminRealmsRealmExtAdminUsersRequest;
import it.auth.api.types.GetUserRequest;
import it.auth.api.types.GlobalRequestResult;
import it.auth.api.types.MagicLinkRequest;
import it.auth.api.types.SendActionEmailRequest;
import it.auth.api.types.UserRepresentation;
import it.auth.api.types.UserSessionRepresentation;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class UsersStubTest extends StubTestBase {
    /**
     * Returns the mails addressed exactly to the given address, in outbox order, so tests can read
     * their fields.
     */
    private static List<ObjectNode> mailsTo(String address) {
        return stub.outbox().stream().filter(m -> m.get("to").asText().equals(address)).collect(Collectors.toList());
    }

    /**
     * forceCreate lets the request make a user for an unknown address, and sendEmail puts the link
     * in the outbox.
     */
    private static MagicLinkRequest magicLink(String email) {
        return MagicLinkRequest.builder().email(email).clientId("account").redirectUri("http://app/done")
                .forceCreate(true).sendEmail(true).build();
    }

    /**
     * userLockoutStatus answers a map, and numFailures is cast to Integer, so any other number
     * type there would throw ClassCastException.
     */
    private int failures(AuthItClient client, String userId) {
        return (Integer) client.attackDetection().userLockoutStatus(userId).get("numFailures");
    }

    @Test
    void userLifeCycle() {
        AuthItClient client = client();
        String id = createUser(client, "alice", "alice@example.com");
        createUser(client, "bob", "bob@example.com");
        UserRepresentation alice = client.users().getUser(id);
        assertEquals("alice", alice.getUsername().get());
        // Asking for userProfileMetadata adds profile metadata, with attributes, to the answer.
        assertTrue(client.users().getUser(id, GetUserRequest.builder().userProfileMetadata(true).build())
                .getUserProfileMetadata().get().getAttributes().isPresent());

        // Only firstName is sent, and the email stays untouched, as the asserts after it show.
        client.users().updateUser(id, UserRepresentation.builder().firstName("Alice").build());
        assertEquals("Alice", client.users().getUser(id).getFirstName().get());
        assertEquals("alice@example.com", client.users().getUser(id).getEmail().get());

        // The search ignores case and matches alice only, not bob; countUsers takes the same
        // filter and counts 1.
        List<UserRepresentation> found = client.users()
                .getUsers(GetAdminRealmsRealmExtAdminUsersRequest.builder().search("ALI").build());
        assertEquals(1, found.size());
        assertEquals(id, found.get(0).getId().get());
        assertEquals(1, client.users().countUsers(CountUsersRequest.builder().search("ALI").build()));

        // A second user named bob conflicts, and a user without a username is a bad request even
        // with an email.
        assertThrows(ConflictError.class,
                () -> client.users().createUser(UserRepresentation.builder().username("bob").build()));
        assertThrows(BadRequestError.class,
                () -> client.users().createUser(UserRepresentation.builder().email("x@example.com").build()));

        client.users().deleteUser(id);
        assertEquals(404, assertThrows(AuthItApiException.class, () -> client.users().getUser(id)).statusCode());
    }

    @Test
    void emailCallsPutMailInTheOutbox() {
        AuthItClient client = client();
        // The address is derived from the realm name, so only this test's mail matches in the
        // shared outbox.
        String address = realm + "@example.com";
        String id = createUser(client, "carol", address);
        client.users().sendActionEmail(id, SendActionEmailRequest.builder().addBody("UPDATE_PASSWORD").build());
        client.users().sendVerifyEmail(id);
        List<ObjectNode> mails = mailsTo(address);
        assertEquals(2, mails.size());
        // Mails are in send order: the action email carries UPDATE_PASSWORD, and sendVerifyEmail
        // sends VERIFY_EMAIL.
        assertEquals("UPDATE_PASSWORD", mails.get(0).get("actions").get(0).asText());
        assertEquals("VERIFY_EMAIL", mails.get(1).get("actions").get(0).asText());

        // A null email creates a user without an address, and both mail calls refuse that user
        // with BadRequestError.
        String noMail = createUser(client, "dave", null);
        assertThrows(BadRequestError.class, () -> client.users()
                .sendActionEmail(noMail, SendActionEmailRequest.builder().addBody("UPDATE_PASSWORD").build()));
        assertThrows(BadRequestError.class, () -> client.users().sendVerifyEmail(noMail));
    }

    @Test
    void impersonationMakesASessionThatCanBeRemoved() {
        AuthItClient client = client();
        String id = createUser(client, "erin", "erin@example.com");
        // impersonateUser answers a map whose redirect is the realm's account page, and it leaves
        // one session for the user.
        assertEquals(url + "/realms/" + realm + "/account", client.users().impersonateUser(id).get("redirect"));
        List<UserSessionRepresentation> sessions = client.users().getUserSessions(id);
        assertEquals(1, sessions.size());
        String session = sessions.get(0).getId().get();

        client.sessions().removeUserSession(session);
        assertTrue(client.users().getUserSessions(id).isEmpty());
        // Removing a session that is already gone answers 404.
        assertEquals(404, assertThrows(AuthItApiException.class,
                () -> client.sessions().removeUserSession(session)).statusCode());
    }

    @Test
    void logoutsClearPasswordLoginSessions() throws Exception {
        AuthItClient client = client();
        String frank = createUser(client, "frank", "frank@example.com");
        String grace = createUser(client, "grace", "grace@example.com");
        // Each successful password grant opens its own session, so two grants give two sessions.
        passwordGrant("frank", PASSWORD);
        passwordGrant("frank", PASSWORD);
        assertEquals(2, client.users().getUserSessions(frank).size());
        // removeUserSessions logs out only frank; removeAllSessions later clears the sessions of
        // every user in the realm and reports no failed requests.
        client.users().removeUserSessions(frank);
        assertTrue(client.users().getUserSessions(frank).isEmpty());

        passwordGrant("frank", PASSWORD);
        passwordGrant("grace", PASSWORD);
        GlobalRequestResult result = client.sessions().removeAllSessions();
        assertTrue(result.getFailedRequests().get().isEmpty());
        assertTrue(client.users().getUserSessions(frank).isEmpty());
        assertTrue(client.users().getUserSessions(grace).isEmpty());
    }

    @Test
    void forcedMagicLinkCreatesTheUser() {
        AuthItClient client = client();
        String email = "new-" + realm + "@example.com";
        client.users().createMagicLink(magicLink(email));
        List<UserRepresentation> found = client.users()
                .getUsers(GetAdminRealmsRealmExtAdminUsersRequest.builder().email(email).build());
        assertEquals(1, found.size());
        assertTrue(mailsTo(email).get(0).get("link").asText().startsWith(url + "/realms/" + realm + "/"));
    }

    @Test
    void wrongPasswordsCountUntilCleared() throws Exception {
        AuthItClient client = client();
        String henry = createUser(client, "henry", "henry@example.com");
        String ida = createUser(client, "ida", "ida@example.com");
        // A wrong password makes passwordGrant return null, and each failed grant adds one to
        // numFailures, so two attempts give 2.
        assertNull(passwordGrant("henry", "wrong"));
        passwordGrant("henry", "wrong");
        assertEquals(2, failures(client, henry));
        // Clearing one user resets its count to 0; clearAllLoginFailures then resets every user in
        // the realm, here henry and ida after one failure each.
        client.attackDetection().clearUserLoginFailures(henry);
        assertEquals(0, failures(client, henry));

        passwordGrant("henry", "wrong");
        passwordGrant("ida", "wrong");
        client.attackDetection().clearAllLoginFailures();
        assertEquals(0, failures(client, henry));
        assertEquals(0, failures(client, ida));
    }

    @Test
    void createUserIsRecordedAsAnAdminEvent() {
        AuthItClient client = client();
        createUser(client, "jack", "jack@example.com");
        // Filters on operation CREATE and resource USER; creating jack is the only such event in
        // this realm, and its representation JSON contains the username.
        List<AdminEventRepresentation> events = client.events().getAdminEvents(GetAdminEventsRequest.builder()
                .operationTypes(Collections.singletonList("CREATE"))
                .resourceTypes(Collections.singletonList("USER"))
                .build());
        assertEquals(1, events.size());
        assertTrue(events.get(0).getRepresentation().get().contains("jack"));

        // deleteAdminEvents empties the admin events, so the unfiltered list is empty afterwards.
        client.events().deleteAdminEvents();
        assertTrue(client.events().getAdminEvents().isEmpty());
    }

    @Test
    void aSignedInUsersTokenIsForbiddenOnAdminCalls() throws Exception {
        AuthItClient client = client();
        String id = createUser(client, "kate", "kate@example.com");
        // The user's own token is refused on an admin call with ForbiddenError, and the user still
        // exists afterwards.
        assertThrows(ForbiddenError.class, () -> userClient("kate").users().deleteUser(id));
        assertEquals("kate", client.users().getUser(id).getUsername().get());
    }

    @Test
    void asyncClientRunsUsersSessionsAndAttackDetection() throws Exception {
        AsyncAuthItClient client = asyncClient();
        createUser(client(), "liam", "liam@example.com");
        String id = client.users()
                .getUsers(GetAdminRealmsRealmExtAdminUsersRequest.builder().username("liam").build())
                .join().get(0).getId().get();
        // One failed login, so the lockout status read below is 1.
        passwordGrant("liam", "wrong");
        // Each step starts after the previous one completes: impersonation makes a session, that
        // session is removed, then the lockout status is read; join answers the failure count or
        // throws CompletionException.
        int failures = client.users().impersonateUser(id)
                .thenCompose(answer -> client.users().getUserSessions(id))
                .thenCompose(sessions -> client.sessions().removeUserSession(sessions.get(0).getId().get()))
                .thenCompose(done -> client.attackDetection().userLockoutStatus(id))
                .thenApply(status -> (Integer) status.get("numFailures"))
                .join();
        assertEquals(1, failures);
        // The session made by impersonation was the only one, so none remain.
        assertTrue(client.users().getUserSessions(id).join().isEmpty());
    }
}
