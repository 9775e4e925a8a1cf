/*
 * Tests realm roles, user role mappings and webhooks on the stub server, each test in a realm of
 * its own. Roles are created by name, found by a search that ignores case, renamed while keeping
 * their id, and mapped to and from a user. Webhooks are created, paged, counted, fetched, updated
 * and deleted. The last test repeats role mapping and webhook creation through the async client.
 */
package it.auth.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.auth.api.core.AuthItApiException;
import it.auth.api.errors.BadRequestError;
import it.auth.api.errors.ConflictError;
import it.auth.api.types.GetRolesRequest;
import it.auth.api.types.GetWebhooksRequest;
import it.auth.api.types.RoleRepresentation;
import it.auth.api.types.WebhookRepresentation;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RolesWebhooksStubTest extends StubTestBase {
    private static RoleRepresentation role(String name) {
        return RoleRepresentation.builder().name(name).build();
    }

    private static List<String> names(List<RoleRepresentation> roles) {
        return roles.stream().map(role -> role.getName().get()).collect(Collectors.toList());
    }

    /**
     * Every webhook gets the same secret and the single event type USER_CREATED; only the url
     * varies.
     */
    private static WebhookRepresentation webhook(String url) {
        return WebhookRepresentation.builder().url(url).secret("hush")
                .eventTypes(Collections.singletonList("USER_CREATED")).build();
    }

    @Test
    void createsSearchesRenamesAndDeletesRealmRoles() {
        RolesClient roles = client().roles();
        roles.createRole(role("viewer"));
        roles.createRole(RoleRepresentation.builder().name("editor").description("edits").build());

        assertEquals(Collections.singletonList("viewer"),
                names(roles.getRoles(GetRolesRequest.builder().search("VIEW").build())));
        // "e" matches both viewer and editor, so max=1 caps the result at one.
        assertEquals(1, roles.getRoles(GetRolesRequest.builder().search("e").max(1).build()).size());

        RoleRepresentation editor = roles.getRole("editor");
        assertEquals("edits", editor.getDescription().get());

        // A body with only a description updates that field and keeps the name editor.
        roles.updateRole("editor", RoleRepresentation.builder().description("writes").build());
        assertEquals("writes", roles.getRole("editor").getDescription().get());
        // A body with a new name renames the role; the id stays the same and the old name answers
        // 404.
        roles.updateRole("editor", role("author"));
        assertEquals(editor.getId(), roles.getRole("author").getId());
        assertEquals(404, assertThrows(AuthItApiException.class, () -> roles.getRole("editor")).statusCode());

        roles.deleteRole("author");
        // Only viewer remains after deleting the renamed role.
        assertEquals(Collections.singletonList("viewer"), names(roles.getRoles()));
    }

    @Test
    void roleNamesAreRequiredAndUnique() {
        RolesClient roles = client().roles();
        roles.createRole(role("viewer"));
        roles.createRole(role("editor"));
        assertThrows(ConflictError.class, () -> roles.createRole(role("viewer")));
        assertThrows(ConflictError.class, () -> roles.updateRole("editor", role("viewer")));
        // A role with no name is a bad request.
        assertThrows(BadRequestError.class, () -> roles.createRole(RoleRepresentation.builder().build()));
    }

    @Test
    void mapsRealmRolesToAUser() {
        AuthItClient client = client();
        String userId = createUser(client, "ann", "ann@example.com");
        client.roles().createRole(role("viewer"));
        client.roles().createRole(role("editor"));
        // Mappings refer to roles by name only; an unknown name such as "nobody" answers 404 at
        // the end.
        List<RoleRepresentation> viewer = Collections.singletonList(role("viewer"));

        client.roles().mappings().addRoleMappings(userId, viewer);
        assertEquals(Collections.singletonList("viewer"), names(client.roles().mappings().getRoleMappings(userId)));
        // Available roles are the realm roles the user does not hold yet, here only editor.
        assertEquals(Collections.singletonList("editor"), names(client.roles().mappings().getAvailableRoles(userId)));
        // getUsersByRole is the reverse lookup and lists the users who hold viewer.
        assertEquals(userId, client.roles().getUsersByRole("viewer").get(0).getId().get());

        client.roles().mappings().deleteRoleMappings(userId, viewer);
        assertTrue(client.roles().mappings().getRoleMappings(userId).isEmpty());
        assertTrue(client.roles().getUsersByRole("viewer").isEmpty());

        assertEquals(404, assertThrows(AuthItApiException.class, () -> client.roles().mappings()
                .addRoleMappings(userId, Collections.singletonList(role("nobody")))).statusCode());
    }

    @Test
    void createsPagesUpdatesAndDeletesWebhooks() {
        WebhooksClient webhooks = client().webhooks();
        webhooks.createWebhook(webhook("https://one.example/hook"));
        webhooks.createWebhook(webhook("https://two.example/hook"));

        // first=1 skips the first webhook and max=1 takes one, so the page holds the second one
        // created.
        List<WebhookRepresentation> page = webhooks.getWebhooks(GetWebhooksRequest.builder().first(1).max(1).build());
        assertEquals(1, page.size());
        assertEquals("https://two.example/hook", page.get(0).getUrl().get());
        assertEquals(2, webhooks.getWebhooksCount());

        String id = page.get(0).getId().get();
        WebhookRepresentation found = webhooks.getWebhook(id);
        // The fetched webhook reports the realm it belongs to.
        assertEquals(realm, found.getRealm().get());

        // Only the url is updated, and the same id still fetches the webhook afterwards.
        webhooks.updateWebhook(id, WebhookRepresentation.builder().url("https://three.example/hook").build());
        assertEquals("https://three.example/hook", webhooks.getWebhook(id).getUrl().get());
        webhooks.deleteWebhook(id);
        assertEquals(1, webhooks.getWebhooksCount());

        // An empty webhook body is a bad request.
        assertThrows(BadRequestError.class, () -> webhooks.createWebhook(WebhookRepresentation.builder().build()));
    }

    @Test
    void asyncClientMapsRolesAndKeepsWebhooks() {
        // The user is made through a sync client because createUser takes an AuthItClient.
        String userId = createUser(client(), "bob", "bob@example.com");
        AsyncAuthItClient client = asyncClient();
        client.roles().createRole(role("viewer")).join();
        client.roles().mappings().addRoleMappings(userId, Collections.singletonList(role("viewer"))).join();
        assertEquals(Collections.singletonList("viewer"), names(client.roles().mappings().getRoleMappings(userId).join()));

        client.webhooks().createWebhook(webhook("https://one.example/hook")).join();
        List<WebhookRepresentation> all = client.webhooks().getWebhooks().join();
        assertEquals("https://one.example/hook", all.get(0).getUrl().get());
        // The cast unboxes the future's Integer so assertEquals compares ints.
        assertEquals(1, (int) client.webhooks().getWebhooksCount().join());
    }
}
