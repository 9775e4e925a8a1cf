/*
 * Tests organizations, their domains, memberships and portal links on the stub server.
 * Organizations are created from acme() or a bare name, and their id is found again by a name
 * search. The tests check search, attribute queries, paging, counts, partial update, conflicts,
 * deletion, domain verification and member listing. One test reads memberships with a member's own
 * token, and the last repeats the main calls through the async client.
 */
package it.auth.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.auth.api.core.AuthItApiException;
import it.auth.api.errors.BadRequestError;
import it.auth.api.errors.ConflictError;
import it.auth.api.organizations.MembershipsClient;
import it.auth.api.organizations.types.MembershipsCountMembershipsRequest;
import it.auth.api.organizations.types.MembershipsGetMembershipsRequest;
import it.auth.api.types.CreatePortalLinkRequest;
import it.auth.api.types.GetOrganizationsCountRequest;
import it.auth.api.types.GetOrganizationsRequest;
import it.auth.api.types.MyOrganizationRepresentation;
import it.auth.api.types.OrganizationDomainRepresentation;
import it.auth.api.types.OrganizationRepresentation;
import it.auth.api.types.PortalLinkRepresentation;
import it.auth.api.types.UserWithOrgsBriefRepresentation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class OrganizationsStubTest extends StubTestBase {
    /**
     * The domain becomes an unverified TXT domain of the organization, and the tier attribute
     * holds two values, one of which the "tier:eu" query below matches.
     */
    private static OrganizationRepresentation acme() {
        return OrganizationRepresentation.builder()
                .name("acme")
                .displayName("Acme Inc.")
                .domains(Collections.singletonList("acme.example"))
                .attributes(Collections.singletonMap("tier", Arrays.asList("gold", "eu")))
                .build();
    }

    /** Creates the organization and answers its id, found by its name. */
    private static String createOrg(AuthItClient client, OrganizationRepresentation org) {
        // Relies on the name search returning the new organization at index 0; the names used here
        // each match only one organization.
        client.organizations().createOrganization(org);
        return client.organizations()
                .getOrganizations(GetOrganizationsRequest.builder().search(org.getName().get()).build())
                .get(0).getId().get();
    }

    @Test
    void createsFindsUpdatesAndDeletesOrganizations() {
        AuthItClient client = client();
        OrganizationsClient orgs = client.organizations();
        String acmeId = createOrg(client, acme());
        createOrg(client, OrganizationRepresentation.builder().name("globex").build());

        List<OrganizationRepresentation> found =
                orgs.getOrganizations(GetOrganizationsRequest.builder().search("ACME INC").build());
        assertEquals(1, found.size());
        assertEquals(acmeId, found.get(0).getId().get());
        // q filters by key:value attribute; "tier:eu" matches because eu is one of acme's two tier
        // values.
        found = orgs.getOrganizations(GetOrganizationsRequest.builder().q("tier:eu").build());
        assertEquals(Collections.singletonList("acme"), names(found));
        // Of the two organizations, first=1 skips acme and leaves globex, and max=5 exceeds what
        // is left.
        assertEquals(Collections.singletonList("globex"),
                names(orgs.getOrganizations(GetOrganizationsRequest.builder().first(1).max(5).build())));
        assertEquals(2, orgs.getOrganizationsCount());
        // The count takes the same search filter as the list, so "glob" counts only globex.
        assertEquals(1, orgs.getOrganizationsCount(GetOrganizationsCountRequest.builder().search("glob").build()));

        OrganizationRepresentation acme = orgs.getOrganization(acmeId);
        assertEquals("Acme Inc.", acme.getDisplayName().get());
        // The organization reports the realm it lives in, which is the random realm of this test.
        assertEquals(realm, acme.getRealm().get());
        assertEquals(Arrays.asList("gold", "eu"), acme.getAttributes().get().get("tier"));

        // The update body carries only url; name and display name stay as they were, as the next
        // asserts show.
        orgs.updateOrganization(acmeId, OrganizationRepresentation.builder().url("https://acme.example").build());
        acme = orgs.getOrganization(acmeId);
        assertEquals("https://acme.example", acme.getUrl().get());
        assertEquals("acme", acme.getName().get());
        // Renaming acme to the taken name globex conflicts, as does creating acme a second time.
        assertThrows(ConflictError.class, () -> orgs.updateOrganization(
                acmeId, OrganizationRepresentation.builder().name("globex").build()));

        assertThrows(ConflictError.class, () -> orgs.createOrganization(acme()));
        // A name is required: a body with only a display name is a bad request.
        assertThrows(BadRequestError.class, () -> orgs.createOrganization(
                OrganizationRepresentation.builder().displayName("Nameless").build()));

        orgs.deleteOrganization(acmeId);
        assertEquals(404, assertThrows(AuthItApiException.class, () -> orgs.getOrganization(acmeId)).statusCode());
        // Called without a request, getOrganizations lists all of them, and only globex is left
        // after the delete.
        assertEquals(Collections.singletonList("globex"), names(orgs.getOrganizations()));
    }

    @Test
    void verifiesADomain() {
        AuthItClient client = client();
        String orgId = createOrg(client, acme());

        List<OrganizationDomainRepresentation> domains = client.organizations().domains().getDomains(orgId);
        assertEquals(1, domains.size());
        OrganizationDomainRepresentation domain = domains.get(0);
        assertEquals("acme.example", domain.getDomainName().get());
        // A domain starts unverified; verifyDomain on its name flips verified to true.
        assertFalse(domain.getVerified().get());
        assertEquals("TXT", domain.getType().get());

        client.organizations().domains().verifyDomain(orgId, "acme.example");
        assertTrue(client.organizations().domains().getDomain(orgId, "acme.example").getVerified().get());
    }

    @Test
    void addsListsAndRemovesMembers() {
        AuthItClient client = client();
        MembershipsClient memberships = client.organizations().memberships();
        String orgId = createOrg(client, acme());
        String userId = createUser(client, "alice", "alice@acme.example");

        memberships.addMember(orgId, userId);
        memberships.isMember(orgId, userId);

        // excludeAdminAccounts drops admin accounts from the list, and includeOrgs fills in each
        // user's organizations.
        List<UserWithOrgsBriefRepresentation> members = memberships.getMemberships(orgId,
                MembershipsGetMembershipsRequest.builder().excludeAdminAccounts(true).includeOrgs(true).build());
        assertEquals(1, members.size());
        assertEquals("alice", members.get(0).getUsername().get());
        assertEquals(Collections.singletonList("acme"), names(members.get(0).getOrganizations().get()));
        // Without the filter the list and the count are 2, one more than with
        // excludeAdminAccounts, so the extra entry is an admin account.
        assertEquals(2, memberships.getMemberships(orgId).size());
        assertEquals(2, memberships.countMemberships(orgId));
        assertEquals(1, memberships.countMemberships(orgId,
                MembershipsCountMembershipsRequest.builder().excludeAdminAccounts(true).build()));

        // The user side mirrors the membership: the user's organizations list acme until
        // removeMember.
        assertEquals(Collections.singletonList("acme"), names(client.users().getUserOrganizations(userId)));

        memberships.removeMember(orgId, userId);
        assertEquals(404, assertThrows(AuthItApiException.class,
                () -> memberships.isMember(orgId, userId)).statusCode());
        assertTrue(client.users().getUserOrganizations(userId).isEmpty());
    }

    @Test
    void memberSeesItsOrganizationsWithItsOwnToken() throws Exception {
        AuthItClient client = client();
        String orgId = createOrg(client, acme());
        client.organizations().memberships().addMember(orgId, createUser(client, "bob", "bob@acme.example"));

        // The map is keyed by organization id, so its key set is exactly the one organization bob
        // belongs to, and each entry carries attributes as well as the name.
        Map<String, MyOrganizationRepresentation> mine = userClient("bob").organizations().memberships().getMemberInfo();
        assertEquals(Collections.singleton(orgId), mine.keySet());
        assertEquals("acme", mine.get(orgId).getName().get());
        assertEquals(Arrays.asList("gold", "eu"), mine.get(orgId).getAttributes().get().get("tier"));
    }

    @Test
    void portalLinkIsOnlyForMembers() {
        AuthItClient client = client();
        String orgId = createOrg(client, acme());
        String member = createUser(client, "carol", "carol@acme.example");
        String stranger = createUser(client, "dave", "dave@example.org");
        client.organizations().memberships().addMember(orgId, member);

        // A link is issued for a member: it points at the realm's portal path for the organization
        // with a token query parameter, and the redirect goes to the realm's account page.
        PortalLinkRepresentation link = client.organizations()
                .createPortalLink(orgId, CreatePortalLinkRequest.builder().userId(member).build());
        assertEquals(member, link.getUser().get());
        assertTrue(link.getLink().get().startsWith(url + "/realms/" + realm + "/portal/" + orgId + "?token="));
        assertEquals(url + "/realms/" + realm + "/account", link.getRedirect().get());

        // dave is not a member, so the same request for him is a bad request.
        assertThrows(BadRequestError.class, () -> client.organizations()
                .createPortalLink(orgId, CreatePortalLinkRequest.builder().userId(stranger).build()));
    }

    @Test
    void asyncClientRunsOrganizationsMembershipsAndDomains() {
        AsyncAuthItClient client = asyncClient();
        // The user is made through a sync client because createUser takes an AuthItClient.
        String userId = createUser(client(), "erin", "erin@acme.example");
        client.organizations().createOrganization(acme()).join();
        // This realm holds only the one organization, so index 0 is acme.
        String orgId = client.organizations().getOrganizations().join().get(0).getId().get();

        client.organizations().memberships().addMember(orgId, userId).join();
        List<UserWithOrgsBriefRepresentation> members = client.organizations().memberships().getMemberships(orgId,
                MembershipsGetMembershipsRequest.builder().excludeAdminAccounts(true).build()).join();
        assertEquals(userId, members.get(0).getId().get());

        client.organizations().domains().verifyDomain(orgId, "acme.example").join();
        assertTrue(client.organizations().domains().getDomains(orgId).join().get(0).getVerified().get());
    }

    /**
     * Maps each organization to its name; Optional.get throws NoSuchElementException for one
     * without a name.
     */
    private static List<String> names(List<OrganizationRepresentation> orgs) {
        return orgs.stream().map(org -> org.getName().get()).collect(Collectors.toList());
    }
}
