// Part of the stand-in AuthIt server (see AuthItStub): the users routes.
package it.auth.stub;

import static it.auth.stub.AuthItStub.NODES;
import static it.auth.stub.AuthItStub.array;
import static it.auth.stub.AuthItStub.created;
import static it.auth.stub.AuthItStub.newId;
import static it.auth.stub.AuthItStub.ok;
import static it.auth.stub.AuthItStub.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.auth.stub.AuthItStub.Call;
import it.auth.stub.AuthItStub.Fail;
import it.auth.stub.AuthItStub.Realm;
import it.auth.stub.AuthItStub.Reply;

import java.util.ArrayList;
import java.util.List;

final class UserRoutes {
    private UserRoutes() {}

    static void register(AuthItStub stub) {
        stub.route("POST", "A/users", UserRoutes::createUser);
        stub.route("GET", "A/users/count", c -> ok(NODES.numberNode(filter(c).size())));
        stub.route("GET", "A/ext-admin/users", c -> ok(array(c.page(filter(c)))));
        stub.route("GET", "A/users/*", UserRoutes::getUser);
        stub.route("PUT", "A/users/*", UserRoutes::updateUser);
        stub.route("DELETE", "A/users/*", UserRoutes::deleteUser);
        stub.route("PUT", "A/users/*/execute-actions-email",
                c -> mail(c, "Update your account", c.jsonArray()));
        stub.route("PUT", "A/users/*/send-verify-email",
                c -> mail(c, "Verify your e-mail address", NODES.arrayNode().add("VERIFY_EMAIL")));
        stub.route("POST", "A/users/*/impersonation", UserRoutes::impersonate);
        stub.route("POST", "A/users/*/logout", UserRoutes::logout);
        stub.route("GET", "A/users/*/sessions", UserRoutes::getSessions);
        stub.route("POST", "E/magic-link", UserRoutes::magicLink);
        stub.route("GET", "A/attack-detection/brute-force/users/*", UserRoutes::lockoutStatus);
        stub.route("DELETE", "A/attack-detection/brute-force/users/*", UserRoutes::clearFailures);
        stub.route("DELETE", "A/attack-detection/brute-force/users", c -> {
            c.realm.failures.clear();
            return status(204);
        });
        stub.route("POST", "A/logout-all", UserRoutes::logoutAll);
        stub.route("DELETE", "A/sessions/*", UserRoutes::deleteSession);
    }

    private static Reply createUser(Call call) {
        ObjectNode given = call.json();
        if (!given.hasNonNull("username")) {
            throw new Fail(400, "username is required");
        }
        checkTaken(call.realm, given, null);
        ObjectNode user = call.realm.addUser(given.get("username").asText());
        merge(call.realm, user, given);
        return created(call, user.get("id").asText());
    }

    private static Reply getUser(Call call) {
        ObjectNode user = call.realm.user(call.param(0)).deepCopy();
        if (call.flag("userProfileMetadata")) {
            ObjectNode metadata = user.putObject("userProfileMetadata");
            for (String name : new String[] {"username", "email", "firstName", "lastName"}) {
                metadata.withArray("attributes").addObject()
                        .put("name", name)
                        .put("displayName", "${" + name + "}")
                        .put("required", name.equals("username"))
                        .put("readOnly", false)
                        .put("multivalued", false);
            }
        }
        return ok(user);
    }

    private static Reply updateUser(Call call) {
        ObjectNode user = call.realm.user(call.param(0));
        ObjectNode given = call.json();
        checkTaken(call.realm, given, user);
        merge(call.realm, user, given);
        return status(204);
    }

    private static Reply deleteUser(Call call) {
        Realm realm = call.realm;
        String id = realm.user(call.param(0)).get("id").asText();
        realm.users.remove(id);
        realm.passwords.remove(id);
        realm.failures.remove(id);
        realm.roleMappings.remove(id);
        realm.sessions.values().removeIf(session -> session.get("userId").asText().equals(id));
        realm.members.values().forEach(members -> members.remove(id));
        realm.orgRoleGrants.values().forEach(holders -> holders.remove(id));
        return status(204);
    }

    private static Reply mail(Call call, String subject, JsonNode actions) {
        ObjectNode user = call.realm.user(call.param(0));
        if (!user.hasNonNull("email")) {
            throw new Fail(400, "User has no email address");
        }
        call.stub().mail(user.get("email").asText(), subject, "actions", actions);
        return status(204);
    }

    private static Reply impersonate(Call call) {
        call.realm.newSession(call.realm.user(call.param(0)), call.token.clientId, call.ip);
        return ok(NODES.objectNode()
                .put("sameRealm", true)
                .put("redirect", call.baseUrl + "/realms/" + call.realm.name + "/account"));
    }

    private static Reply logout(Call call) {
        String id = call.realm.user(call.param(0)).get("id").asText();
        call.realm.sessions.values().removeIf(session -> session.get("userId").asText().equals(id));
        return status(204);
    }

    private static Reply getSessions(Call call) {
        String id = call.realm.user(call.param(0)).get("id").asText();
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode session : call.realm.sessions.values()) {
            if (session.get("userId").asText().equals(id)) {
                found.add(session);
            }
        }
        return ok(array(found));
    }

    private static Reply magicLink(Call call) {
        Realm realm = call.realm;
        ObjectNode request = call.json();
        for (String field : new String[] {"email", "client_id", "redirect_uri"}) {
            if (!request.hasNonNull(field)) {
                throw new Fail(400, field + " is required");
            }
        }
        String email = request.get("email").asText();
        ObjectNode user = realm.findUserBy("email", email);
        if (user == null && !request.path("force_create").asBoolean()) {
            throw new Fail(404, "User not found");
        }
        if (user == null) {
            checkTaken(realm, NODES.objectNode().put("username", email), null);
            user = realm.addUser(email).put("email", email);
        }
        String link = call.baseUrl + "/realms/" + realm.name + "/magic-link?token=" + newId();
        boolean sent = request.path("send_email").asBoolean();
        if (sent) {
            call.stub().mail(email, "Your sign-in link", "link", NODES.textNode(link));
        }
        return ok(NODES.objectNode().put("user_id", user.get("id").asText()).put("link", link).put("sent", sent));
    }

    private static Reply lockoutStatus(Call call) {
        String id = call.realm.user(call.param(0)).get("id").asText();
        JsonNode failure = call.realm.failures.getOrDefault(id, NODES.objectNode());
        int failures = failure.path("numFailures").asInt();
        return ok(NODES.objectNode()
                .put("numFailures", failures)
                .put("disabled", failures >= 30)
                .put("lastIPFailure", failure.path("lastIPFailure").asText(null))
                .put("lastFailure", failure.path("lastFailure").asLong()));
    }

    private static Reply clearFailures(Call call) {
        call.realm.failures.remove(call.realm.user(call.param(0)).get("id").asText());
        return status(204);
    }

    private static Reply logoutAll(Call call) {
        call.realm.sessions.clear();
        ObjectNode result = NODES.objectNode();
        result.putArray("successRequests");
        result.putArray("failedRequests");
        return ok(result);
    }

    private static Reply deleteSession(Call call) {
        if (call.realm.sessions.remove(call.param(0)) == null) {
            throw new Fail(404, "Session not found");
        }
        return status(204);
    }

    /** 409 when another user already has the given username or email. */
    private static void checkTaken(Realm realm, ObjectNode given, ObjectNode self) {
        for (String field : new String[] {"username", "email"}) {
            ObjectNode other = realm.findUserBy(field, given.path(field).asText(null));
            if (other != null && other != self) {
                throw new Fail(409, "User exists with same " + field);
            }
        }
    }

    /** Copies the given fields but the id; a password credential is kept for the password grant, never answered. */
    private static void merge(Realm realm, ObjectNode user, ObjectNode given) {
        for (JsonNode credential : given.path("credentials")) {
            if ("password".equals(credential.path("type").asText()) && credential.hasNonNull("value")) {
                realm.passwords.put(user.get("id").asText(), credential.get("value").asText());
            }
        }
        given.remove("id");
        given.remove("credentials");
        given.remove("createdTimestamp");
        user.setAll(given);
    }

    /** search (any case, in username, email, first or last name), username, email (substrings), enabled. */
    static List<ObjectNode> filter(Call call) {
        List<ObjectNode> found = new ArrayList<>();
        String search = lower(call.query("search"));
        for (ObjectNode user : call.realm.users.values()) {
            String all = String.join(" ", text(user, "username"), text(user, "email"),
                    text(user, "firstName"), text(user, "lastName"));
            if ((search == null || all.contains(search))
                    && contains(user, "username", call.query("username"))
                    && contains(user, "email", call.query("email"))
                    && (call.query("enabled") == null
                            || user.path("enabled").asBoolean() == Boolean.parseBoolean(call.query("enabled")))) {
                found.add(user);
            }
        }
        return found;
    }

    private static boolean contains(ObjectNode user, String field, String wanted) {
        return wanted == null || text(user, field).contains(lower(wanted));
    }

    private static String text(ObjectNode user, String field) {
        return user.path(field).asText("").toLowerCase();
    }

    private static String lower(String value) {
        return value == null ? null : value.toLowerCase();
    }
}
