// Part of the stand-in AuthIt server (see AuthItStub): organizations, members, domains and portal links.
package it.auth.stub;

import static it.auth.stub.AuthItStub.NODES;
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

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

final class OrganizationRoutes {
    private OrganizationRoutes() {}

    static void register(AuthItStub stub) {
        stub.route("POST", "E/orgs", OrganizationRoutes::createOrganization);
        stub.route("GET", "E/orgs/*", c -> ok(org(c.realm, c.param(0))));
        stub.route("GET", "E/orgs/*/members/*", OrganizationRoutes::isMember);
        stub.route("PUT", "E/orgs/*/members/*", OrganizationRoutes::addMember);
    }

    static ObjectNode org(Realm realm, String orgId) {
        ObjectNode org = realm.orgs.get(orgId);
        if (org == null) {
            throw new Fail(404, "Organization not found");
        }
        return org;
    }

    private static Reply createOrganization(Call call) {
        Realm realm = call.realm;
        ObjectNode org = call.json();
        if (!org.hasNonNull("name")) {
            throw new Fail(400, "name is required");
        }
        for (ObjectNode other : realm.orgs.values()) {
            if (other.get("name").asText().equals(org.get("name").asText())) {
                throw new Fail(409, "Organization exists with same name");
            }
        }
        String id = newId();
        org.put("id", id).put("realm", realm.name);
        realm.orgs.put(id, org);
        Map<String, ObjectNode> domains = new LinkedHashMap<>();
        for (JsonNode domain : org.path("domains")) {
            domains.put(domain.asText(), NODES.objectNode()
                    .put("domain_name", domain.asText())
                    .put("verified", false)
                    .put("record_key", "_authit-challenge." + domain.asText())
                    .put("record_value", newId())
                    .put("type", "TXT"));
        }
        realm.domains.put(id, domains);
        realm.members.put(id, new LinkedHashSet<>());
        realm.members.get(id).add(realm.addUser("org-admin-" + id).get("id").asText());
        realm.orgRoles.put(id, new LinkedHashMap<>());
        realm.invitations.put(id, new LinkedHashMap<>());
        return created(call, id);
    }

    private static Reply addMember(Call call) {
        org(call.realm, call.param(0));
        String userId = call.realm.user(call.param(1)).get("id").asText();
        call.realm.members.get(call.param(0)).add(userId);
        return status(201);
    }

    private static Reply isMember(Call call) {
        org(call.realm, call.param(0));
        if (!call.realm.members.get(call.param(0)).contains(call.param(1))) {
            throw new Fail(404, "Not a member");
        }
        return status(204);
    }
}
