// A stand-in for the AuthIt server, which can't be had here: a plain in-memory HTTP server (JDK
// HttpServer and Jackson's tree model) that serves the REST paths this library calls, so that its
// jobs run for real. Every answer is computed from what earlier requests stored; nothing is canned.
package it.auth.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AuthItStub {
    static final ObjectMapper MAPPER = new ObjectMapper();
    static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    private final String clientId;
    private final String clientSecret;
    private final int tokenLifespan;
    private final Map<String, Realm> realms = new ConcurrentHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final List<ObjectNode> outbox = Collections.synchronizedList(new ArrayList<>());
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public AuthItStub(String clientId, String clientSecret, int tokenLifespanSeconds) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.tokenLifespan = tokenLifespanSeconds;
        route("POST", "E/events", this::createEvent);
        route("DELETE", "A/events", c -> clear(c.realm.events));
        route("DELETE", "A/admin-events", c -> clear(c.realm.adminEvents));
        route("GET", "A/ext-admin/events/events", this::getEvents);
        route("GET", "A/ext-admin/events/admin-events", this::getAdminEvents);
        UserRoutes.register(this);
        RoleRoutes.register(this);
        WebhookRoutes.register(this);
        OrganizationRoutes.register(this);
        OrganizationRoleRoutes.register(this);
        InvitationRoutes.register(this);
    }

    /** Port, client id and client secret; defaults 8080, admin-cli, secret. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        AuthItStub stub = new AuthItStub(
                args.length > 1 ? args[1] : "admin-cli", args.length > 2 ? args[2] : "secret", 300);
        System.out.println("AuthIt stand-in listening on http://localhost:" + stub.start(port));
    }

    /** Starts listening on the port (0 for any free one) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The mails sent so far, oldest first: to, subject, and actions or link. */
    public List<ObjectNode> outbox() {
        synchronized (outbox) {
            return new ArrayList<>(outbox);
        }
    }

    void mail(String to, String subject, String key, JsonNode value) {
        ObjectNode mail = NODES.objectNode().put("to", to).put("subject", subject);
        mail.set(key, value);
        outbox.add(mail);
    }

    /** Registers a handler; '*' in the pattern matches one path segment, given to the handler. */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final int wildcards;

        Route(String method, String[] segments, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.handler = handler;
            int count = 0;
            for (String segment : segments) {
                count += segment.equals("*") ? 1 : 0;
            }
            this.wildcards = count;
        }
    }

    static final class Token {
        final String realm;
        final String userId;
        final String clientId;
        final boolean serviceAccount;
        final long expiresAt;

        Token(String realm, String userId, String clientId, boolean serviceAccount, long expiresAt) {
            this.realm = realm;
            this.userId = userId;
            this.clientId = clientId;
            this.serviceAccount = serviceAccount;
            this.expiresAt = expiresAt;
        }
    }

    /** One realm's data, made on first use. */
    static final class Realm {
        final String name;
        // users, sessions, roles, webhooks and orgs by id; passwords and failures by user id
        final Map<String, ObjectNode> users = new LinkedHashMap<>();
        final Map<String, String> passwords = new HashMap<>();
        final Map<String, ObjectNode> sessions = new LinkedHashMap<>();
        final Map<String, ObjectNode> failures = new HashMap<>();
        final List<ObjectNode> events = new ArrayList<>();
        final List<ObjectNode> adminEvents = new ArrayList<>();
        final Map<String, ObjectNode> roles = new LinkedHashMap<>();
        // user id -> ids of the realm roles mapped to the user
        final Map<String, Set<String>> roleMappings = new HashMap<>();
        final Map<String, ObjectNode> webhooks = new LinkedHashMap<>();
        final Map<String, ObjectNode> orgs = new LinkedHashMap<>();
        // org id -> its domains by name, member user ids, roles by name, invitations by id
        final Map<String, Map<String, ObjectNode>> domains = new HashMap<>();
        final Map<String, Set<String>> members = new HashMap<>();
        final Map<String, Map<String, ObjectNode>> orgRoles = new HashMap<>();
        final Map<String, Map<String, ObjectNode>> invitations = new HashMap<>();
        // organization role id -> ids of the users holding it
        final Map<String, Set<String>> orgRoleGrants = new HashMap<>();

        Realm(String name) {
            this.name = name;
        }

        ObjectNode findUserBy(String field, String value) {
            for (ObjectNode user : users.values()) {
                if (value != null && value.equalsIgnoreCase(user.path(field).asText(null))) {
                    return user;
                }
            }
            return null;
        }

        ObjectNode addUser(String username) {
            ObjectNode user = NODES.objectNode()
                    .put("id", newId())
                    .put("username", username)
                    .put("enabled", true)
                    .put("createdTimestamp", System.currentTimeMillis());
            users.put(user.get("id").asText(), user);
            return user;
        }

        ObjectNode user(String id) {
            ObjectNode user = users.get(id);
            if (user == null) {
                throw new Fail(404, "User not found");
            }
            return user;
        }

        ObjectNode newSession(ObjectNode user, String clientId, String ip) {
            long now = System.currentTimeMillis();
            ObjectNode session = NODES.objectNode()
                    .put("id", newId())
                    .put("username", user.get("username").asText())
                    .put("userId", user.get("id").asText())
                    .put("ipAddress", ip)
                    .put("start", now)
                    .put("lastAccess", now);
            session.putObject("clients").put(clientId, clientId);
            sessions.put(session.get("id").asText(), session);
            return session;
        }

        void event(String type, String clientId, String userId, String sessionId, String ip, String error) {
            ObjectNode event = NODES.objectNode()
                    .put("id", newId())
                    .put("time", System.currentTimeMillis())
                    .put("type", type)
                    .put("realmId", name)
                    .put("clientId", clientId)
                    .put("userId", userId)
                    .put("ipAddress", ip);
            if (sessionId != null) {
                event.put("sessionId", sessionId);
            }
            if (error != null) {
                event.put("error", error);
            }
            events.add(event);
        }
    }

    /** What a handler sees of one request. */
    final class Call {
        final String method;
        final Realm realm;
        final List<String> params;
        final Map<String, List<String>> query;
        final String body;
        final Token token;
        final String baseUrl;
        final String url;
        final String ip;

        Call(String method, Realm realm, List<String> params, Map<String, List<String>> query, String body,
                Token token, String baseUrl, String url, String ip) {
            this.method = method;
            this.realm = realm;
            this.params = params;
            this.query = query;
            this.body = body;
            this.token = token;
            this.baseUrl = baseUrl;
            this.url = url;
            this.ip = ip;
        }

        AuthItStub stub() {
            return AuthItStub.this;
        }

        String param(int index) {
            return params.get(index);
        }

        String query(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        boolean flag(String name) {
            return "true".equals(query(name));
        }

        ObjectNode json() {
            try {
                JsonNode node = body.isEmpty() ? NODES.objectNode() : MAPPER.readTree(body);
                if (!node.isObject()) {
                    throw new Fail(400, "A JSON object is expected");
                }
                return (ObjectNode) node;
            } catch (IOException e) {
                throw new Fail(400, "Malformed JSON");
            }
        }

        ArrayNode jsonArray() {
            try {
                JsonNode node = MAPPER.readTree(body);
                if (node == null || !node.isArray()) {
                    throw new Fail(400, "A JSON array is expected");
                }
                return (ArrayNode) node;
            } catch (IOException e) {
                throw new Fail(400, "Malformed JSON");
            }
        }

        Map<String, String> form() {
            Map<String, String> form = new HashMap<>();
            parseQuery(body).forEach((key, values) -> form.put(key, values.get(0)));
            return form;
        }

        /** The list paged by the first and max query parameters. */
        <T> List<T> page(List<T> items) {
            int first = query("first") == null ? 0 : Integer.parseInt(query("first"));
            int max = query("max") == null ? Integer.MAX_VALUE : Integer.parseInt(query("max"));
            int from = Math.min(Math.max(first, 0), items.size());
            return items.subList(from, (int) Math.min((long) from + Math.max(max, 0), items.size()));
        }
    }

    /** Thrown by a handler to answer an error status with {"error": message}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Reply {
        final int status;
        final JsonNode body;
        final String location;

        Reply(int status, JsonNode body, String location) {
            this.status = status;
            this.body = body;
            this.location = location;
        }
    }

    static Reply ok(JsonNode body) {
        return new Reply(200, body, null);
    }

    static Reply status(int status) {
        return new Reply(status, null, null);
    }

    static Reply created(Call call, String id) {
        return new Reply(201, null, call.url + "/" + id);
    }

    static ArrayNode array(Iterable<? extends JsonNode> items) {
        ArrayNode array = NODES.arrayNode();
        items.forEach(array::add);
        return array;
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    static Reply clear(List<ObjectNode> list) {
        list.clear();
        return status(204);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Fail fail) {
            reply = new Reply(fail.status, NODES.objectNode().put("error", fail.getMessage()), null);
        } catch (RuntimeException e) {
            reply = new Reply(500, NODES.objectNode().put("error", String.valueOf(e)), null);
        }
        if (reply.location != null) {
            exchange.getResponseHeaders().add("Location", reply.location);
        }
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            byte[] bytes = MAPPER.writeValueAsBytes(reply.body);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        List<String> segments = new ArrayList<>();
        for (String raw : exchange.getRequestURI().getRawPath().split("/")) {
            if (!raw.isEmpty()) {
                segments.add(URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8"));
            }
        }
        boolean admin = segments.size() > 2 && segments.get(0).equals("admin") && segments.get(1).equals("realms");
        boolean plain = segments.size() > 1 && segments.get(0).equals("realms");
        if (!admin && !plain) {
            throw new Fail(404, "Not found");
        }
        String realmName = segments.get(admin ? 2 : 1);
        List<String> rest = segments.subList(admin ? 3 : 2, segments.size());
        String body = readBody(exchange.getRequestBody());
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        Realm realm = realms.computeIfAbsent(realmName, Realm::new);
        String baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String url = baseUrl + exchange.getRequestURI().getRawPath();
        Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (!admin && method.equals("POST") && String.join("/", rest).equals("protocol/openid-connect/token")) {
            synchronized (realm) {
                return token(new Call(method, realm, rest, query, body, null, baseUrl, url, ip));
            }
        }
        Token token = bearer(exchange.getRequestHeaders().getFirst("Authorization"), realmName);
        if (admin && !token.serviceAccount) {
            throw new Fail(403, "Forbidden");
        }
        Route found = null;
        List<String> params = new ArrayList<>();
        for (Route route : routes) {
            List<String> captured = match(route, admin ? "A" : "E", rest);
            if (route.method.equals(method) && captured != null
                    && (found == null || route.wildcards < found.wildcards)) {
                found = route;
                params = captured;
            }
        }
        if (found == null) {
            throw new Fail(404, "Not found");
        }
        Call call = new Call(method, realm, params, query, body, token, baseUrl, url, ip);
        synchronized (realm) {
            Reply reply = found.handler.handle(call);
            String path = String.join("/", rest);
            if (admin && !method.equals("GET") && reply.status < 300 && !path.matches("(ext-admin/events/)?(admin-)?events")) {
                recordAdminEvent(call, path);
            }
            return reply;
        }
    }

    private static List<String> match(Route route, String root, List<String> rest) {
        if (!route.segments[0].equals(root) || route.segments.length != rest.size() + 1) {
            return null;
        }
        List<String> captured = new ArrayList<>();
        for (int i = 1; i < route.segments.length; i++) {
            if (route.segments[i].equals("*")) {
                captured.add(rest.get(i - 1));
            } else if (!route.segments[i].equals(rest.get(i - 1))) {
                return null;
            }
        }
        return captured;
    }

    private Token bearer(String header, String realmName) {
        if (header == null || !header.startsWith("Bearer ")) {
            throw new Fail(401, "Bearer token required");
        }
        Token token = tokens.get(header.substring("Bearer ".length()));
        if (token == null || !token.realm.equals(realmName) || token.expiresAt < System.currentTimeMillis()) {
            throw new Fail(401, "Invalid or expired token");
        }
        return token;
    }

    private Reply token(Call call) {
        Map<String, String> form = call.form();
        Realm realm = call.realm;
        String grant = form.get("grant_type");
        String client = form.get("client_id");
        ObjectNode user;
        String sessionId = null;
        if ("client_credentials".equals(grant)) {
            if (!clientId.equals(client) || !clientSecret.equals(form.get("client_secret"))) {
                realm.event("CLIENT_LOGIN_ERROR", client, null, null, call.ip, "invalid_client_credentials");
                throw new Fail(401, "invalid_client");
            }
            user = realm.findUserBy("username", "service-account-" + clientId);
            if (user == null) {
                user = realm.addUser("service-account-" + clientId);
            }
            realm.event("CLIENT_LOGIN", client, user.get("id").asText(), null, call.ip, null);
        } else if ("password".equals(grant)) {
            user = realm.findUserBy("username", form.get("username"));
            String userId = user == null ? null : user.get("id").asText();
            if (user == null || !form.getOrDefault("password", "").equals(realm.passwords.get(userId))) {
                realm.event("LOGIN_ERROR", client, userId, null, call.ip, "invalid_user_credentials");
                if (user != null) {
                    ObjectNode failure = realm.failures.computeIfAbsent(userId, id -> NODES.objectNode());
                    failure.put("numFailures", failure.path("numFailures").asInt() + 1)
                            .put("lastFailure", System.currentTimeMillis())
                            .put("lastIPFailure", call.ip);
                }
                throw new Fail(401, "invalid_grant");
            }
            sessionId = realm.newSession(user, client, call.ip).get("id").asText();
            realm.event("LOGIN", client, userId, sessionId, call.ip, null);
        } else {
            throw new Fail(400, "unsupported_grant_type");
        }
        String accessToken = newId();
        tokens.put(accessToken, new Token(realm.name, user.get("id").asText(), client, sessionId == null,
                System.currentTimeMillis() + tokenLifespan * 1000L));
        return ok(NODES.objectNode()
                .put("access_token", accessToken)
                .put("expires_in", tokenLifespan)
                .put("token_type", "Bearer"));
    }

    private void recordAdminEvent(Call call, String path) {
        String operation = path.matches("users/[^/]+/(impersonation|logout|execute-actions-email|send-verify-email)|logout-all")
                ? "ACTION"
                : call.method.equals("POST") ? "CREATE" : call.method.equals("PUT") ? "UPDATE" : "DELETE";
        String resource = path.startsWith("roles") ? "REALM_ROLE"
                : path.contains("/role-mappings") ? "REALM_ROLE_MAPPING"
                : path.startsWith("sessions") || path.equals("logout-all") ? "USER_SESSION"
                : path.startsWith("attack-detection") ? "USER_LOGIN_FAILURE"
                : "USER";
        ObjectNode event = NODES.objectNode()
                .put("id", newId())
                .put("time", System.currentTimeMillis())
                .put("realmId", call.realm.name)
                .put("operationType", operation)
                .put("resourceType", resource)
                .put("resourcePath", path);
        if (!call.body.isEmpty()) {
            event.put("representation", call.body);
        }
        event.putObject("authDetails")
                .put("realmId", call.realm.name)
                .put("clientId", call.token.clientId)
                .put("userId", call.token.userId)
                .put("ipAddress", call.ip);
        call.realm.adminEvents.add(event);
    }

    private Reply createEvent(Call call) {
        ObjectNode audit = call.json();
        if (!audit.hasNonNull("type")) {
            throw new Fail(400, "type is required");
        }
        JsonNode auth = audit.path("authDetails");
        ObjectNode event = NODES.objectNode()
                .put("id", audit.hasNonNull("id") ? audit.get("id").asText() : newId())
                .put("time", audit.hasNonNull("time") ? audit.get("time").asLong() : System.currentTimeMillis())
                .put("type", audit.get("type").asText())
                .put("realmId", call.realm.name);
        for (String field : new String[] {"clientId", "userId", "ipAddress", "sessionId"}) {
            if (auth.hasNonNull(field)) {
                event.put(field, auth.get(field).asText());
            }
        }
        if (audit.hasNonNull("error")) {
            event.put("error", audit.get("error").asText());
        }
        if (audit.path("details").isObject()) {
            ObjectNode details = event.putObject("details");
            audit.get("details").fields().forEachRemaining(
                    field -> details.put(field.getKey(), field.getValue().isTextual()
                            ? field.getValue().asText() : field.getValue().toString()));
        }
        call.realm.events.add(event);
        return status(202);
    }

    private Reply getEvents(Call call) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode event : newestFirst(call.realm.events)) {
            if (matches(call, "client", event.path("clientId"))
                    && matches(call, "user", event.path("userId"))
                    && matches(call, "ipAddress", event.path("ipAddress"))
                    && matches(call, "type", event.path("type"))
                    && inDates(call, event)) {
                found.add(event);
            }
        }
        return ok(array(call.page(found)));
    }

    private Reply getAdminEvents(Call call) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode event : newestFirst(call.realm.adminEvents)) {
            JsonNode auth = event.path("authDetails");
            if (matches(call, "authClient", auth.path("clientId"))
                    && matches(call, "authIpAddress", auth.path("ipAddress"))
                    && matches(call, "authRealm", auth.path("realmId"))
                    && matches(call, "authUser", auth.path("userId"))
                    && matches(call, "resourcePath", event.path("resourcePath"))
                    && matches(call, "operationTypes", event.path("operationType"))
                    && matches(call, "resourceTypes", event.path("resourceType"))
                    && inDates(call, event)) {
                found.add(event);
            }
        }
        return ok(array(call.page(found)));
    }

    private static List<ObjectNode> newestFirst(List<ObjectNode> events) {
        List<ObjectNode> copy = new ArrayList<>(events);
        Collections.reverse(copy);
        copy.sort(Comparator.comparingLong((ObjectNode event) -> event.path("time").asLong()).reversed());
        return copy;
    }

    /** No parameter matches all; otherwise the value must equal one of the parameter's values. */
    private static boolean matches(Call call, String parameter, JsonNode value) {
        List<String> wanted = call.query.get(parameter);
        return wanted == null || wanted.contains(value.asText(null));
    }

    private static boolean inDates(Call call, ObjectNode event) {
        long time = event.path("time").asLong();
        String from = call.query("dateFrom");
        String to = call.query("dateTo");
        return (from == null || time >= LocalDate.parse(from).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
                && (to == null || time < LocalDate.parse(to).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant()
                        .toEpochMilli());
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        } catch (IOException e) {
            throw new Fail(400, "Malformed query");
        }
        return query;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
