// Part of the stand-in AuthIt server (see AuthItStub): organizations, members, domains and portal links.
package it.auth.stub;

import static it.auth.stub.AuthItStub.NODES;
import static it.auth.stub.AuthItStub.array;
import static it.auth.stub.AuthItStub.created;
import static it.auth.stub.AuthItStub.newId;
import static it.auth.stub.AuthItStub.ok;
import static it.auth.stub.AuthItStub.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.auth.stub.AuthItStub.Call;
import it.auth.stub.AuthItStub.Fail;
import it.auth.stub.AuthItStub.Realm;
import it.auth.stub.AuthItStub.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class OrganizationRoutes {
    private OrganizationRoutes() {}

    static void register(AuthItStub stub) {
        stub.route("POST", "E/orgs", OrganizationRoutes::createOrganization);
        stub.route("GET", "E/orgs", c -> ok(array(c.page(filter(c)))));
        stub.route("GET", "E/orgs/count", c -> ok(NODES.numberNode(filter(c).size())));
        stub.route("GET", "E/orgs/me", OrganizationRoutes::getMemberInfo);
        stub.route("GET", "E/orgs/*", c -> ok(org(c.realm, c.param(0))));
        stub.route("PUT", "E/orgs/*", OrganizationRoutes::updateOrganization);
        stub.route("DELETE", "E/orgs/*", OrganizationRoutes::deleteOrganization);
        stub.route("POST", "E/orgs/*/portal-link", OrganizationRoutes::createPortalLink);
        stub.route("GET", "E/orgs/*/members", c -> ok(array(c.page(members(c)))));
        stub.route("GET", "E/orgs/*/members/count", c -> ok(NODES.numberNode(members(c).size())));
        stub.route("GET", "E/orgs/*/members/*", OrganizationRoutes::isMember);
        stub.route("PUT", "E/orgs/*/members/*", OrganizationRoutes::addMember);
        stub.route("DELETE", "E/orgs/*/members/*", OrganizationRoutes::removeMember);
        stub.route("GET", "E/orgs/*/domains", c -> ok(array(domains(c).values())));
        stub.route("GET", "E/orgs/*/domains/*", c -> ok(domain(c)));
        stub.route("POST", "E/orgs/*/domains/*/verify", OrganizationRoutes::verifyDomain);
        stub.route("GET", "E/users/*/orgs", OrganizationRoutes::getUserOrganizations);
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
        checkName(realm, org, null);
        String id = newId();
        org.put("id", id).put("realm", realm.name);
        realm.orgs.put(id, org);
        setDomains(realm, id, org.path("domains"));
        realm.members.put(id, new LinkedHashSet<>());
        realm.members.get(id).add(realm.addUser("org-admin-" + id).get("id").asText());
        realm.orgRoles.put(id, new LinkedHashMap<>());
        realm.invitations.put(id, new LinkedHashMap<>());
        return created(call, id);
    }

    private static Reply updateOrganization(Call call) {
        ObjectNode org = org(call.realm, call.param(0));
        ObjectNode given = call.json();
        given.remove("id");
        given.remove("realm");
        checkName(call.realm, given, org);
        org.setAll(given);
        if (given.has("domains")) {
            setDomains(call.realm, org.get("id").asText(), given.get("domains"));
        }
        return status(204);
    }

    private static Reply deleteOrganization(Call call) {
        Realm realm = call.realm;
        String id = org(realm, call.param(0)).get("id").asText();
        realm.orgs.remove(id);
        realm.domains.remove(id);
        realm.members.remove(id);
        realm.invitations.remove(id);
        realm.orgRoles.remove(id).values().forEach(role -> realm.orgRoleGrants.remove(role.path("id").asText()));
        return status(204);
    }

    /** 409 when another organization already has the given name. */
    private static void checkName(Realm realm, ObjectNode given, ObjectNode self) {
        for (ObjectNode other : realm.orgs.values()) {
            if (other != self && other.get("name").asText().equals(given.path("name").asText(null))) {
                throw new Fail(409, "Organization exists with same name");
            }
        }
    }

    /** One TXT record a domain name: a name that stays keeps its record, a new one gets an unverified record. */
    private static void setDomains(Realm realm, String id, JsonNode names) {
        Map<String, ObjectNode> kept = realm.domains.getOrDefault(id, Collections.emptyMap());
        Map<String, ObjectNode> domains = new LinkedHashMap<>();
        for (JsonNode name : names) {
            String domain = name.asText();
            domains.put(domain, kept.containsKey(domain) ? kept.get(domain) : NODES.objectNode()
                    .put("domain_name", domain)
                    .put("verified", false)
                    .put("record_key", "_authit-challenge." + domain)
                    .put("record_value", newId())
                    .put("type", "TXT"));
        }
        realm.domains.put(id, domains);
    }

    /** search (any case, in name or displayName) and q (k1:v1,k2:v2, each an attribute value). */
    private static List<ObjectNode> filter(Call call) {
        String search = call.query("search") == null ? null : call.query("search").toLowerCase();
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode org : call.realm.orgs.values()) {
            String names = org.path("name").asText("") + " " + org.path("displayName").asText("");
            if ((search == null || names.toLowerCase().contains(search)) && hasAttributes(org, call.query("q"))) {
                found.add(org);
            }
        }
        return found;
    }

    private static boolean hasAttributes(ObjectNode org, String q) {
        if (q == null) {
            return true;
        }
        for (String pair : q.split(",")) {
            String[] keyValue = pair.split(":", 2);
            if (keyValue.length < 2) {
                throw new Fail(400, "q is k1:v1,k2:v2");
            }
            boolean found = false;
            for (JsonNode value : org.path("attributes").path(keyValue[0])) {
                found |= value.asText().equals(keyValue[1]);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** The given fields of a node that it has. */
    private static ObjectNode pick(ObjectNode node, String... fields) {
        ObjectNode picked = NODES.objectNode();
        for (String field : fields) {
            if (node.has(field)) {
                picked.set(field, node.get(field));
            }
        }
        return picked;
    }

    /** The organization's members that the users' filter finds; excludeAdminAccounts, includeOrgs. */
    private static List<ObjectNode> members(Call call) {
        org(call.realm, call.param(0));
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode user : UserRoutes.filter(call)) {
            String id = user.get("id").asText();
            if (call.realm.members.get(call.param(0)).contains(id)
                    && !(call.flag("excludeAdminAccounts") && user.get("username").asText().startsWith("org-admin-"))) {
                ObjectNode member = pick(user, "id", "username", "firstName", "lastName", "email", "enabled");
                if (call.flag("includeOrgs")) {
                    orgsOf(call.realm, id).forEach(org -> member.withArray("organizations")
                            .add(pick(org, "id", "name", "displayName")));
                }
                found.add(member);
            }
        }
        return found;
    }

    private static List<ObjectNode> orgsOf(Realm realm, String userId) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode org : realm.orgs.values()) {
            if (realm.members.get(org.get("id").asText()).contains(userId)) {
                found.add(org);
            }
        }
        return found;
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

    private static Reply removeMember(Call call) {
        isMember(call);
        call.realm.members.get(call.param(0)).remove(call.param(1));
        return status(204);
    }

    private static Reply getUserOrganizations(Call call) {
        return ok(array(orgsOf(call.realm, call.realm.user(call.param(0)).get("id").asText())));
    }

    /** For the token's subject: {orgId: {name, displayName, url, attributes, roles}}. */
    private static Reply getMemberInfo(Call call) {
        Realm realm = call.realm;
        String userId = call.token.userId;
        ObjectNode info = NODES.objectNode();
        for (ObjectNode org : orgsOf(realm, userId)) {
            ObjectNode mine = pick(org, "name", "displayName", "url", "attributes");
            ArrayNode roles = mine.putArray("roles");
            for (ObjectNode role : realm.orgRoles.get(org.get("id").asText()).values()) {
                if (realm.orgRoleGrants.getOrDefault(role.path("id").asText(), Collections.emptySet()).contains(userId)) {
                    roles.add(role.get("name").asText());
                }
            }
            info.set(org.get("id").asText(), mine);
        }
        return ok(info);
    }

    private static Reply createPortalLink(Call call) {
        Realm realm = call.realm;
        String orgId = org(realm, call.param(0)).get("id").asText();
        String userId = call.form().get("userId");
        ObjectNode admin = realm.findUserBy("username", "org-admin-" + orgId);
        if (userId == null && admin != null) {
            userId = admin.get("id").asText();
        }
        if (!realm.members.get(orgId).contains(userId)) {
            throw new Fail(400, "User is not a member of the organization");
        }
        String realmUrl = call.baseUrl + "/realms/" + realm.name;
        return ok(NODES.objectNode()
                .put("user", userId)
                .put("link", realmUrl + "/portal/" + orgId + "?token=" + newId())
                .put("redirect", realmUrl + "/account"));
    }

    private static Map<String, ObjectNode> domains(Call call) {
        return call.realm.domains.get(org(call.realm, call.param(0)).get("id").asText());
    }

    private static ObjectNode domain(Call call) {
        ObjectNode domain = domains(call).get(call.param(1));
        if (domain == null) {
            throw new Fail(404, "Domain not found");
        }
        return domain;
    }

    /** No DNS here: the domain is taken as verified. */
    private static Reply verifyDomain(Call call) {
        domain(call).put("verified", true);
        return status(202);
    }
}
