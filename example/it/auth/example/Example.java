// An example of the AuthIt client: against a running server (AUTHIT_URL, default http://localhost:8080),
// it creates an organization and a user, adds the user as a member and prints the members.
package it.auth.example;

import it.auth.api.AuthItClient;
import it.auth.api.types.GetAdminRealmsRealmExtAdminUsersRequest;
import it.auth.api.types.GetOrganizationsRequest;
import it.auth.api.types.OrganizationRepresentation;
import it.auth.api.types.UserRepresentation;
import it.auth.api.types.UserWithOrgsBriefRepresentation;

public final class Example {
    private Example() {}

    public static void main(String[] args) {
        // AUTHIT_URL overrides the server address; when it is unset, the client targets a local
        // server on port 8080.
        String url = System.getenv("AUTHIT_URL") != null ? System.getenv("AUTHIT_URL") : "http://localhost:8080";
        // Every call below goes to the demo realm set here.
        AuthItClient client = AuthItClient.builder().url(url).realm("demo").build();

        // The millisecond timestamp makes the organization and user names unique per run, so
        // repeated runs do not collide with earlier records.
        String name = "acme-" + System.currentTimeMillis();
        client.organizations().createOrganization(OrganizationRepresentation.builder().name(name).build());
        // Creation returns no body, so the new organization is looked up by its unique name.
        // get(0) takes the first match and throws if the search finds nothing.
        OrganizationRepresentation org = client.organizations()
                .getOrganizations(GetOrganizationsRequest.builder().search(name).build()).get(0);
        System.out.println("Organization: " + org);

        client.users().createUser(UserRepresentation.builder().username("user-" + name).enabled(true).build());
        // The user follows the same pattern: create it, then find it by its unique username.
        UserRepresentation user = client.users()
                .getUsers(GetAdminRealmsRealmExtAdminUsersRequest.builder().username("user-" + name).build()).get(0);
        System.out.println("User: " + user);

        // Both ids must be present on the fetched records before the membership call.
        client.organizations().memberships().addMember(org.getId().get(), user.getId().get());
        for (UserWithOrgsBriefRepresentation member : client.organizations().memberships().getMemberships(org.getId().get())) {
            System.out.println("Member: " + member);
        }
    }
}
