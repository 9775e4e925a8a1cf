// Part of the stand-in AuthIt server (see AuthItStub): organization roles and their grants.
package it.auth.stub;

import static it.auth.stub.AuthItStub.array;
import static it.auth.stub.AuthItStub.created;
import static it.auth.stub.AuthItStub.newId;
import static it.auth.stub.AuthItStub.ok;
import static it.auth.stub.AuthItStub.status;

import com.fasterxml.jackson.databind.node.ObjectNode;

import it.auth.stub.AuthItStub.Call;
import it.auth.stub.AuthItStub.Fail;
import it.auth.stub.AuthItStub.Realm;
import it.auth.stub.AuthItStub.Reply;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class OrganizationRoleRoutes {
    private OrganizationRoleRoutes() {}

    static void register(AuthItStub stub) {
        stub.route("GET", "E/orgs/*/roles", c -> ok(array(roles(c.realm, c.param(0)).values())));
        stub.route("POST", "E/orgs/*/roles", OrganizationRoleRoutes::createRole);
        stub.route("GET", "E/orgs/*/roles/*", c -> ok(role(c.realm, c.param(0), c.param(1))));
        stub.route("PUT", "E/orgs/*/roles/*", OrganizationRoleRoutes::updateRole);
        stub.route("DELETE", "E/orgs/*/roles/*", OrganizationRoleRoutes::deleteRole);
        stub.route("GET", "E/orgs/*/roles/*/users", OrganizationRoleRoutes::getHolders);
        stub.route("GET", "E/orgs/*/roles/*/users/*", OrganizationRoleRoutes::hasRole);
        stub.route("PUT", "E/orgs/*/roles/*/users/*", OrganizationRoleRoutes::grantRole);
        stub.route("DELETE", "E/orgs/*/roles/*/users/*", OrganizationRoleRoutes::revokeRole);
        stub.route("GET", "E/users/*/orgs/*/roles", OrganizationRoleRoutes::getUserRoles);
    }

    static Map<String, ObjectNode> roles(Realm realm, String orgId) {
        OrganizationRoutes.org(realm, orgId);
        return realm.orgRoles.get(orgId);
    }

    private static ObjectNode role(Realm realm, String orgId, String name) {
        ObjectNode role = roles(realm, orgId).get(name);
        if (role == null) {
            throw new Fail(404, "Organization role not found");
        }
        return role;
    }

    private static Set<String> holders(Realm realm, ObjectNode role) {
        return realm.orgRoleGrants.getOrDefault(role.get("id").asText(), Collections.emptySet());
    }

    private static Reply createRole(Call call) {
        Map<String, ObjectNode> roles = roles(call.realm, call.param(0));
        ObjectNode role = call.json();
        String name = role.path("name").asText(null);
        if (name == null) {
            throw new Fail(400, "name is required");
        }
        if (roles.containsKey(name)) {
            throw new Fail(409, "Organization role exists with same name");
        }
        roles.put(name, role.put("id", newId()));
        return created(call, name);
    }

    private static Reply updateRole(Call call) {
        Map<String, ObjectNode> roles = roles(call.realm, call.param(0));
        ObjectNode role = role(call.realm, call.param(0), call.param(1));
        ObjectNode given = call.json();
        given.remove("id");
        String name = given.hasNonNull("name") ? given.get("name").asText() : call.param(1);
        if (!name.equals(call.param(1)) && roles.containsKey(name)) {
            throw new Fail(409, "Organization role exists with same name");
        }
        role.setAll(given);
        roles.remove(call.param(1));
        roles.put(name, role);
        return status(204);
    }

    private static Reply deleteRole(Call call) {
        call.realm.orgRoleGrants.remove(role(call.realm, call.param(0), call.param(1)).get("id").asText());
        call.realm.orgRoles.get(call.param(0)).remove(call.param(1));
        return status(204);
    }

    private static Reply getHolders(Call call) {
        return ok(array(holders(call.realm, role(call.realm, call.param(0), call.param(1))).stream()
                .map(call.realm::user).collect(Collectors.toList())));
    }

    private static Reply hasRole(Call call) {
        if (!holders(call.realm, role(call.realm, call.param(0), call.param(1))).contains(call.param(2))) {
            throw new Fail(404, "Role not held");
        }
        return status(204);
    }

    private static Reply grantRole(Call call) {
        ObjectNode role = role(call.realm, call.param(0), call.param(1));
        String userId = call.realm.user(call.param(2)).get("id").asText();
        if (!call.realm.members.get(call.param(0)).contains(userId)) {
            throw new Fail(400, "Not a member");
        }
        grant(call.realm, role, userId);
        return status(201);
    }

    static void grant(Realm realm, ObjectNode role, String userId) {
        realm.orgRoleGrants.computeIfAbsent(role.get("id").asText(), id -> new LinkedHashSet<>()).add(userId);
    }

    private static Reply revokeRole(Call call) {
        ObjectNode role = role(call.realm, call.param(0), call.param(1));
        if (!holders(call.realm, role).remove(call.param(2))) {
            throw new Fail(404, "Role not held");
        }
        return status(204);
    }

    private static Reply getUserRoles(Call call) {
        call.realm.user(call.param(0));
        return ok(array(roles(call.realm, call.param(1)).values().stream()
                .filter(role -> holders(call.realm, role).contains(call.param(0))).collect(Collectors.toList())));
    }
}
