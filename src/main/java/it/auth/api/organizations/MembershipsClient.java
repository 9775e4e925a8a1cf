package it.auth.api.organizations;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.organizations.types.MembershipsCountMembershipsRequest;
import it.auth.api.organizations.types.MembershipsGetMembershipsRequest;
import it.auth.api.types.MyOrganizationRepresentation;
import it.auth.api.types.UserWithOrgsBriefRepresentation;

import java.util.List;
import java.util.Map;

/**
 * Convenience view over RawMembershipsClient. Every method forwards its arguments unchanged to the
 * raw client and returns only the response body. Use withRawResponse() when headers or other HTTP
 * metadata are needed.
 */
public class MembershipsClient {
    protected final ClientOptions clientOptions;

    private final RawMembershipsClient rawClient;

    public MembershipsClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // The raw client is built from the same options, so both views share one configuration.
        this.rawClient = new RawMembershipsClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public RawMembershipsClient withRawResponse() {
        // Returns the single instance held by this client, not a new one per call.
        return this.rawClient;
    }

    /**
     * Returns the member&#39;s organizations.
     */
    public Map<String, MyOrganizationRepresentation> getMemberInfo() {
        return this.rawClient.getMemberInfo().body();
    }

    /**
     * Returns the member&#39;s organizations.
     */
    public Map<String, MyOrganizationRepresentation> getMemberInfo(RequestOptions requestOptions) {
        return this.rawClient.getMemberInfo(requestOptions).body();
    }

    /**
     * Returns a brief representation of the organization&#39;s members.
     */
    public List<UserWithOrgsBriefRepresentation> getMemberships(String orgId) {
        // orgId is forwarded as is; this layer makes no null or empty check.
        return this.rawClient.getMemberships(orgId).body();
    }

    /**
     * Returns a brief representation of the organization&#39;s members.
     */
    public List<UserWithOrgsBriefRepresentation> getMemberships(
            String orgId, MembershipsGetMembershipsRequest request) {
        return this.rawClient.getMemberships(orgId, request).body();
    }

    /**
     * Returns a brief representation of the organization&#39;s members.
     */
    public List<UserWithOrgsBriefRepresentation> getMemberships(
            String orgId, MembershipsGetMembershipsRequest request, RequestOptions requestOptions) {
        return this.rawClient.getMemberships(orgId, request, requestOptions).body();
    }

    /**
     * Returns the total number of members in the organization.
     */
    public int countMemberships(String orgId) {
        return this.rawClient.countMemberships(orgId).body();
    }

    /**
     * Returns the total number of members in the organization.
     */
    public int countMemberships(String orgId, MembershipsCountMembershipsRequest request) {
        return this.rawClient.countMemberships(orgId, request).body();
    }

    /**
     * Returns the total number of members in the organization.
     */
    public int countMemberships(
            String orgId, MembershipsCountMembershipsRequest request, RequestOptions requestOptions) {
        return this.rawClient.countMemberships(orgId, request, requestOptions).body();
    }

    /**
     * Returns whether the user is member of the organization.
     */
    public void isMember(String orgId, String userId) {
        this.rawClient.isMember(orgId, userId).body();
    }

    /**
     * Returns whether the user is member of the organization.
     */
    public void isMember(String orgId, String userId, RequestOptions requestOptions) {
        this.rawClient.isMember(orgId, userId, requestOptions).body();
    }

    /**
     * Adds a user as an organization member.
     */
    public void addMember(String orgId, String userId) {
        // The void methods still call body() on the raw response. The value is dropped and nothing
        // reaches the caller.
        this.rawClient.addMember(orgId, userId).body();
    }

    /**
     * Adds a user as an organization member.
     */
    public void addMember(String orgId, String userId, RequestOptions requestOptions) {
        this.rawClient.addMember(orgId, userId, requestOptions).body();
    }

    /**
     * Removes a user from an organization.
     */
    public void removeMember(String orgId, String userId) {
        this.rawClient.removeMember(orgId, userId).body();
    }

    /**
     * Removes a user from an organization.
     */
    public void removeMember(String orgId, String userId, RequestOptions requestOptions) {
        this.rawClient.removeMember(orgId, userId, requestOptions).body();
    }
}
