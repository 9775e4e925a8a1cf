// Part of the stand-in AuthIt server (see AuthItStub): realm roles and users' realm role mappings.
package it.auth.stub;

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
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class RoleRoutes {
    private RoleRoutes() {}

    static void register(AuthItStub stub) {
        stub.route("GET", "A/roles", RoleRoutes::getRoles);
        stub.route("POST", "A/roles", RoleRoutes::createRole);
        stub.route("GET", "A/roles/*", c -> ok(role(c.realm, c.param(0))));
        stub.route("PUT", "A/roles/*", RoleRoutes::updateRole);
        stub.route("DELETE", "A/roles/*", RoleRoutes::deleteRole);
        stub.route("GET", "A/roles/*/users", RoleRoutes::getUsersByRole);
        stub.route("GET", "A/users/*/role-mappings/realm", c -> ok(array(mapped(c, true))));
        stub.route("GET", "A/users/*/role-mappings/realm/available", c -> ok(array(mapped(c, false))));
        stub.route("POST", "A/users/*/role-mappings/realm", c -> changeMappings(c, true));
        stub.route("DELETE", "A/users/*/role-mappings/realm", c -> changeMappings(c, false));
    }

    static ObjectNode role(Realm realm, String name) {
        ObjectNode role = findRole(realm, name);
        if (role == null) {
            throw new Fail(404, "Could not find role");
        }
        return role;
    }

    private static ObjectNode findRole(Realm realm, String name) {
        for (ObjectNode role : realm.roles.values()) {
            if (role.get("name").asText().equals(name)) {
                return role;
            }
        }
        return null;
    }

    /** search is a substring of the name, in any case. */
    private static Reply getRoles(Call call) {
        List<ObjectNode> found = new ArrayList<>();
        String search = call.query("search");
        for (ObjectNode role : call.realm.roles.values()) {
            if (search == null || role.get("name").asText().toLowerCase().contains(search.toLowerCase())) {
                found.add(role);
            }
        }
        return ok(array(call.page(found)));
    }

    private static Reply createRole(Call call) {
        Realm realm = call.realm;
        ObjectNode role = call.json();
        if (!role.hasNonNull("name")) {
            throw new Fail(400, "name is required");
        }
        String name = role.get("name").asText();
        if (findRole(realm, name) != null) {
            throw new Fail(409, "Role with name " + name + " already exists");
        }
        String id = newId();
        role.put("id", id).put("composite", false).put("clientRole", false).put("containerId", realm.name);
        realm.roles.put(id, role);
        return created(call, name);
    }

    /** Merges the given fields; a new name keeps the role's id. */
    private static Reply updateRole(Call call) {
        ObjectNode role = role(call.realm, call.param(0));
        ObjectNode given = call.json();
        given.remove("id");
        ObjectNode other = findRole(call.realm, given.path("name").asText(null));
        if (other != null && other != role) {
            throw new Fail(409, "Role with name " + given.get("name").asText() + " already exists");
        }
        role.setAll(given);
        return status(204);
    }

    private static Reply deleteRole(Call call) {
        String id = role(call.realm, call.param(0)).get("id").asText();
        call.realm.roles.remove(id);
        call.realm.roleMappings.values().forEach(ids -> ids.remove(id));
        return status(204);
    }

    private static Reply getUsersByRole(Call call) {
        String id = role(call.realm, call.param(0)).get("id").asText();
        List<ObjectNode> holders = new ArrayList<>();
        for (ObjectNode user : call.realm.users.values()) {
            if (mappings(call.realm, user.get("id").asText()).contains(id)) {
                holders.add(user);
            }
        }
        return ok(array(call.page(holders)));
    }

    private static Set<String> mappings(Realm realm, String userId) {
        return realm.roleMappings.getOrDefault(userId, Collections.emptySet());
    }

    /** The realm roles mapped to the user, or those not mapped. */
    private static List<ObjectNode> mapped(Call call, boolean held) {
        Set<String> ids = mappings(call.realm, call.realm.user(call.param(0)).get("id").asText());
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode role : call.realm.roles.values()) {
            if (ids.contains(role.get("id").asText()) == held) {
                found.add(role);
            }
        }
        return found;
    }

    /** Adds or removes the roles named in the body; 404 for an unknown role. */
    private static Reply changeMappings(Call call, boolean add) {
        Realm realm = call.realm;
        String userId = realm.user(call.param(0)).get("id").asText();
        List<String> ids = new ArrayList<>();
        for (JsonNode given : call.jsonArray()) {
            ids.add(role(realm, given.path("name").asText(null)).get("id").asText());
        }
        Set<String> held = realm.roleMappings.computeIfAbsent(userId, id -> new LinkedHashSet<>());
        if (add) {
            held.addAll(ids);
        } else {
            held.removeAll(ids);
        }
        return status(204);
    }
}
