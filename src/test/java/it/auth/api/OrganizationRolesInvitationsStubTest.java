/*
 * Tests organization roles and invitations on the stub server through the sync and async clients.
 * Most tests first create an organization and read its id from the Location header, then create
 * roles or invitations under it. They check reads, filters, counts, conflicts, bad requests and
 * 404s after removal. Role grants need the user to be a member, invitations put mail into the
 * stub's outbox, and accepting an invitation makes the invitee a member holding the invited roles.
 */
package it.auth.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.auth.api.core.AuthItApiException;
import it.auth.api.errors.BadRequestError;
import it.auth.api.errors.ConflictError;
import it.auth.api.organizations.AsyncInvitationsClient;
import it.auth.api.organizations.AsyncRolesClient;
import it.auth.api.organizations.InvitationsClient;
import it.auth.api.organizations.RolesClient;
import it.auth.api.organizations.types.InvitationRequestRepresentation;
import it.auth.api.organizations.types.InvitationsGetInvitationsRequest;
import it.auth.api.types.InvitationRepresentation;
import it.auth.api.types.OrganizationRepresentation;
import it.auth.api.types.OrganizationRoleRepresentation;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class OrganizationRolesInvitationsStubTest extends StubTestBase {
    /**
     * Uses the raw response to read the Location header of the create call; the id is its last
     * path segment, so a location ending in "/organizations/abc" gives "abc".
     */
    private static String createOrganization(AuthItClient client, String name) {
        String location = client.organizations().withRawResponse()
                .createOrganization(OrganizationRepresentation.builder().name(name).build())
                .headers().get("location").get(0);
        return location.substring(location.lastIndexOf('/') + 1);
    }

    private static OrganizationRoleRepresentation role(String name) {
        return OrganizationRoleRepresentation.builder().name(name).build();
    }

    /**
     * The varargs roles become the invitation's role list; calling with no roles gives an empty
     * list.
     */
    private static InvitationRequestRepresentation invitation(String email, String... roles) {
        return InvitationRequestRepresentation.builder().email(email).roles(Arrays.asList(roles)).build();
    }

    /**
     * Counts mails in the outbox of the stub shared by the whole class whose "to" field equals the
     * address exactly, so callers compare counts before and after a call.
     */
    private static long mailsTo(String email) {
        return stub.outbox().stream().filter(mail -> mail.get("to").asText().equals(email)).count();
    }

    @Test
    void createsReadsRenamesAndDeletesOrganizationRoles() {
        AuthItClient client = client();
        String orgId = createOrganization(client, "acme");
        RolesClient roles = client.organizations().roles();
        roles.createOrganizationRole(orgId, OrganizationRoleRepresentation.builder()
                .name("editor").description("edits").build());
        roles.createOrganizationRole(orgId, role("viewer"));

        List<OrganizationRoleRepresentation> all = roles.getOrganizationRoles(orgId);
        assertEquals(2, all.size());
        OrganizationRoleRepresentation editor = roles.getRole(orgId, "editor");
        assertEquals("edits", editor.getDescription().get());
        assertTrue(editor.getId().isPresent());

        assertThrows(ConflictError.class, () -> roles.createOrganizationRole(orgId, role("viewer")));
        // Calling createOrganizationRole without a role body is refused as a bad request.
        assertThrows(BadRequestError.class, () -> roles.createOrganizationRole(orgId));
        // Renaming editor to the name viewer, already taken, is a conflict just as creating a
        // duplicate is.
        assertThrows(ConflictError.class, () -> roles.updateRole(orgId, "editor", role("viewer")));

        roles.updateRole(orgId, "editor", role("writer"));
        // Renaming keeps the role's id, so the role found under the new name is the same record,
        // and the old name then answers 404.
        assertEquals(editor.getId(), roles.getRole(orgId, "writer").getId());
        assertEquals(404, assertThrows(AuthItApiException.class, () -> roles.getRole(orgId, "editor")).statusCode());

        roles.deleteRole(orgId, "writer");
        assertEquals(1, roles.getOrganizationRoles(orgId).size());
        assertEquals(404, assertThrows(AuthItApiException.class, () -> roles.getRole(orgId, "writer")).statusCode());
    }

    @Test
    void grantsAndRevokesAnOrganizationRoleOfAMember() {
        AuthItClient client = client();
        String orgId = createOrganization(client, "acme");
        String member = createUser(client, "ann", "ann@example.com");
        String outsider = createUser(client, "bob", "bob@example.com");
        // Only the member is added; granting a role to the outsider, who is not a member, answers
        // 400 below.
        client.organizations().memberships().addMember(orgId, member);
        RolesClient roles = client.organizations().roles();
        roles.createOrganizationRole(orgId, role("editor"));

        roles.grantOrganizationRole(orgId, "editor", member);
        // Returns normally while the member holds the role; after revocation the same call answers
        // 404, so reaching the next line is the check.
        roles.hasOrganizationRole(orgId, "editor", member);
        // getUserOrganizationRoles lists the users holding a role, while listOrganizationRoles
        // lists the roles one user holds and takes the user first, then the organization.
        assertEquals("ann", roles.getUserOrganizationRoles(orgId, "editor").get(0).getUsername().get());
        assertEquals("editor", roles.listOrganizationRoles(member, orgId).get(0).getName().get());

        AuthItApiException notMember = assertThrows(AuthItApiException.class,
                () -> roles.grantOrganizationRole(orgId, "editor", outsider));
        assertEquals(400, notMember.statusCode());

        roles.revokeOrganizationRole(orgId, "editor", member);
        AuthItApiException e = assertThrows(AuthItApiException.class,
                () -> roles.hasOrganizationRole(orgId, "editor", member));
        assertEquals(404, e.statusCode());
        assertTrue(roles.listOrganizationRoles(member, orgId).isEmpty());
        assertTrue(roles.getUserOrganizationRoles(orgId, "editor").isEmpty());
    }

    @Test
    void invitesListsResendsAndRemovesInvitations() {
        AuthItClient client = client();
        String orgId = createOrganization(client, "acme");
        // The address includes the realm name, so its outbox count cannot include mail from other
        // tests sharing the stub.
        String email = "ann@" + realm + ".example";
        InvitationsClient invitations = client.organizations().invitations();
        // Invited with a capital A, yet the stored email checked below is lower case, so addresses
        // are normalised on invite.
        invitations.invite(orgId, invitation("Ann@" + realm + ".example"));
        invitations.invite(orgId, invitation("bob@" + realm + ".example"));

        // The search "ANN@" matches regardless of case and finds only ann's invitation, not bob's.
        List<InvitationRepresentation> found = invitations.getInvitations(orgId,
                InvitationsGetInvitationsRequest.builder().search("ANN@").build());
        assertEquals(1, found.size());
        InvitationRepresentation ann = found.get(0);
        assertEquals(email, ann.getEmail().get());
        assertEquals(orgId, ann.getOrganizationId().get());
        assertEquals(2, invitations.getInvitationsCount(orgId));
        String id = ann.getId().get();
        assertEquals(email, invitations.getInvitation(orgId, id).getEmail().get());

        // Inviting the same address to the same organization again conflicts with the pending
        // invitation.
        assertThrows(ConflictError.class, () -> invitations.invite(orgId, invitation(email)));
        assertThrows(BadRequestError.class, () -> invitations.invite(orgId));

        // Counting before and after isolates the one resent mail from the first invitation mail to
        // the same address.
        long before = mailsTo(email);
        invitations.resendInvitation(orgId, id);
        assertEquals(before + 1, mailsTo(email));

        invitations.removeInvitation(orgId, id);
        // Two invitations existed, so removing one leaves a count of 1.
        assertEquals(1, invitations.getInvitationsCount(orgId));
        assertEquals(404, assertThrows(AuthItApiException.class,
                () -> invitations.getInvitation(orgId, id)).statusCode());
    }

    @Test
    void invitedUserAcceptsOneInvitationAndRejectsAnother() throws Exception {
        AuthItClient admin = client();
        String acme = createOrganization(admin, "acme");
        String globex = createOrganization(admin, "globex");
        String ann = createUser(admin, "ann", "ann@example.com");
        admin.organizations().roles().createOrganizationRole(acme, role("editor"));
        // The invitation names "ghost", a role never created in acme; accepting below still
        // succeeds and grants editor.
        admin.organizations().invitations().invite(acme, invitation("ann@example.com", "editor", "ghost"));
        admin.organizations().invitations().invite(globex, invitation("ann@example.com"));

        // The client sends ann's own password-grant token, so the "my invitations" calls act as
        // ann.
        InvitationsClient mine = userClient("ann").organizations().invitations();
        // getMyInvitations answers one invitation at a time: acme's comes first, and once it is
        // accepted the next call answers globex's.
        InvitationRepresentation first = mine.getMyInvitations();
        assertEquals(acme, first.getOrganizationId().get());

        mine.acceptInvitation(first.getId().get());
        // Accepting made ann a member holding editor and removed the invitation, so acme's pending
        // count is 0.
        admin.organizations().memberships().isMember(acme, ann);
        admin.organizations().roles().hasOrganizationRole(acme, "editor", ann);
        assertEquals(0, admin.organizations().invitations().getInvitationsCount(acme));

        InvitationRepresentation second = mine.getMyInvitations();
        assertEquals(globex, second.getOrganizationId().get());
        mine.rejectInvitation(second.getId().get());
        // With both invitations handled, getMyInvitations answers 404, and rejecting globex's
        // invitation did not make ann a member there.
        assertEquals(404, assertThrows(AuthItApiException.class, mine::getMyInvitations).statusCode());
        assertEquals(404, assertThrows(AuthItApiException.class,
                () -> admin.organizations().memberships().isMember(globex, ann)).statusCode());
    }

    @Test
    void asyncClientRunsOrganizationRolesAndInvitations() {
        // Setup uses the sync admin client; only the calls under test go through the async client.
        AuthItClient admin = client();
        String orgId = createOrganization(admin, "acme");
        String member = createUser(admin, "ann", "ann@example.com");
        admin.organizations().memberships().addMember(orgId, member);
        AsyncAuthItClient client = asyncClient();
        AsyncRolesClient roles = client.organizations().roles();
        AsyncInvitationsClient invitations = client.organizations().invitations();

        // thenCompose starts each call only after the previous one completes, so the grant sees
        // the new role and the check sees the grant; join surfaces any failure.
        roles.createOrganizationRole(orgId, role("editor"))
                .thenCompose(v -> roles.grantOrganizationRole(orgId, "editor", member))
                .thenCompose(v -> roles.hasOrganizationRole(orgId, "editor", member)).join();
        assertEquals("editor", roles.listOrganizationRoles(member, orgId).join().get(0).getName().get());

        invitations.invite(orgId, invitation("bob@example.com")).join();
        InvitationRepresentation bob = invitations.getInvitations(orgId).join().get(0);
        assertEquals("bob@example.com", bob.getEmail().get());
        invitations.removeInvitation(orgId, bob.getId().get()).join();
        // The cast unboxes the future's Integer so assertEquals compares two ints.
        assertEquals(0, (int) invitations.getInvitationsCount(orgId).join());
    }
}
