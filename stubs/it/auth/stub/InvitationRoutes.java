// Part of the stand-in AuthIt server (see AuthItStub): invitations to organizations.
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

import java.util.Map;
import java.util.stream.Collectors;

final class InvitationRoutes {
    private InvitationRoutes() {}

    static void register(AuthItStub stub) {
        stub.route("GET", "E/orgs/me/invitations", c -> ok(mine(c, null)));
        stub.route("POST", "E/orgs/me/invitations/*", InvitationRoutes::acceptInvitation);
        stub.route("DELETE", "E/orgs/me/invitations/*", InvitationRoutes::rejectInvitation);
        stub.route("GET", "E/orgs/*/invitations", InvitationRoutes::getInvitations);
        stub.route("POST", "E/orgs/*/invitations", InvitationRoutes::invite);
        stub.route("GET", "E/orgs/*/invitations/count", c -> ok(NODES.numberNode(invitations(c).size())));
        stub.route("GET", "E/orgs/*/invitations/*", c -> ok(invitation(c)));
        stub.route("DELETE", "E/orgs/*/invitations/*", InvitationRoutes::removeInvitation);
        stub.route("PUT", "E/orgs/*/invitations/*/resend-email", InvitationRoutes::resendInvitation);
    }

    private static Map<String, ObjectNode> invitations(Call call) {
        OrganizationRoutes.org(call.realm, call.param(0));
        return call.realm.invitations.get(call.param(0));
    }

    private static ObjectNode invitation(Call call) {
        ObjectNode invitation = invitations(call).get(call.param(1));
        if (invitation == null) {
            throw new Fail(404, "Invitation not found");
        }
        return invitation;
    }

    private static Reply getInvitations(Call call) {
        String search = call.query("search") == null ? "" : call.query("search").toLowerCase();
        return ok(array(call.page(invitations(call).values().stream()
                .filter(invitation -> invitation.get("email").asText().contains(search))
                .collect(Collectors.toList()))));
    }

    private static Reply invite(Call call) {
        Map<String, ObjectNode> invitations = invitations(call);
        ObjectNode given = call.json();
        if (!given.hasNonNull("email")) {
            throw new Fail(400, "email is required");
        }
        String email = given.get("email").asText().toLowerCase();
        for (ObjectNode other : invitations.values()) {
            if (other.get("email").asText().equals(email)) {
                throw new Fail(409, "Invitation exists for same email");
            }
        }
        ObjectNode invitation = NODES.objectNode()
                .put("id", newId())
                .put("email", email)
                .put("inviterId", given.hasNonNull("inviterId") ? given.get("inviterId").asText() : call.token.userId)
                .put("organizationId", call.param(0));
        invitation.putArray("roles").addAll(given.withArray("roles"));
        invitations.put(invitation.get("id").asText(), invitation);
        return created(call, invitation.get("id").asText());
    }

    private static Reply removeInvitation(Call call) {
        invitations(call).remove(invitation(call).get("id").asText());
        return status(204);
    }

    private static Reply resendInvitation(Call call) {
        call.stub().mail(invitation(call).get("email").asText(),
                "Invitation to " + OrganizationRoutes.org(call.realm, call.param(0)).get("name").asText(), "link",
                NODES.textNode(call.baseUrl + "/realms/" + call.realm.name + "/account"));
        return status(204);
    }

    /** The subject's first invitation, or the one with the given id if it is theirs; else 404. */
    private static ObjectNode mine(Call call, String id) {
        Realm realm = call.realm;
        String email = realm.user(call.token.userId).path("email").asText("").toLowerCase();
        for (String orgId : realm.orgs.keySet()) {
            for (ObjectNode invitation : realm.invitations.get(orgId).values()) {
                if (invitation.get("email").asText().equals(email)
                        && (id == null || invitation.get("id").asText().equals(id))) {
                    return invitation;
                }
            }
        }
        throw new Fail(404, "Invitation not found");
    }

    private static Reply acceptInvitation(Call call) {
        Realm realm = call.realm;
        ObjectNode invitation = mine(call, call.param(0));
        String orgId = invitation.get("organizationId").asText();
        realm.members.get(orgId).add(call.token.userId);
        for (JsonNode name : invitation.get("roles")) {
            ObjectNode role = realm.orgRoles.get(orgId).get(name.asText());
            if (role != null) {
                OrganizationRoleRoutes.grant(realm, role, call.token.userId);
            }
        }
        realm.invitations.get(orgId).remove(call.param(0));
        return status(204);
    }

    private static Reply rejectInvitation(Call call) {
        ObjectNode invitation = mine(call, call.param(0));
        call.realm.invitations.get(invitation.get("organizationId").asText()).remove(call.param(0));
        return status(204);
    }
}
