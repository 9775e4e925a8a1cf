package it.auth.api.organizations;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.OrganizationRoleRepresentation;
import it.auth.api.types.UserRepresentation;

import java.util.List;

/**
 * Same pattern as the memberships client: each method forwards to RawRolesClient and unwraps
 * body(). A role is addressed by orgId plus its name.
 */
public class RolesClient {
    protected final ClientOptions clientOptions;

    private final RawRolesClient rawClient;

    public RolesClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // The raw client is built from the same options, so both views share one configuration.
        this.rawClient = new RawRolesClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public RawRolesClient withRawResponse() {
        return this.rawClient;
    }

    /**
     * Returns all category roles.
     */
    public List<OrganizationRoleRepresentation> getOrganizationRoles(String orgId) {
        return this.rawClient.getOrganizationRoles(orgId).body();
    }

    /**
     * Returns all category roles.
     */
    public List<OrganizationRoleRepresentation> getOrganizationRoles(String orgId, RequestOptions requestOptions) {
        return this.rawClient.getOrganizationRoles(orgId, requestOptions).body();
    }

    /**
     * Creates a new category role.
     */
    public void createOrganizationRole(String orgId) {
        // No OrganizationRoleRepresentation is built here. What the raw call does without one is
        // decided in RawRolesClient.
        this.rawClient.createOrganizationRole(orgId).body();
    }

    /**
     * Creates a new category role.
     */
    public void createOrganizationRole(String orgId, OrganizationRoleRepresentation request) {
        this.rawClient.createOrganizationRole(orgId, request).body();
    }

    /**
     * Creates a new category role.
     */
    public void createOrganizationRole(String orgId, OrganizationRoleRepresentation request, RequestOptions requestOptions) {
        this.rawClient.createOrganizationRole(orgId, request, requestOptions).body();
    }

    /**
     * Returns the category role.
     */
    public OrganizationRoleRepresentation getRole(String orgId, String name) {
        return this.rawClient.getRole(orgId, name).body();
    }

    /**
     * Returns the category role.
     */
    public OrganizationRoleRepresentation getRole(String orgId, String name, RequestOptions requestOptions) {
        return this.rawClient.getRole(orgId, name, requestOptions).body();
    }

    /**
     * Updates the category role.
     */
    public void updateRole(String orgId, String name) {
        // Like the create overload, no representation is supplied; the two-argument raw call
        // handles that case.
        this.rawClient.updateRole(orgId, name).body();
    }

    /**
     * Updates the category role.
     */
    public void updateRole(String orgId, String name, OrganizationRoleRepresentation request) {
        this.rawClient.updateRole(orgId, name, request).body();
    }

    /**
     * Updates the category role.
     */
    public void updateRole(String orgId, String name, OrganizationRoleRepresentation request, RequestOptions requestOptions) {
        this.rawClient.updateRole(orgId, name, request, requestOptions).body();
    }

    /**
     * Deletes the category role.
     */
    public void deleteRole(String orgId, String name) {
        this.rawClient.deleteRole(orgId, name).body();
    }

    /**
     * Deletes the category role.
     */
    public void deleteRole(String orgId, String name, RequestOptions requestOptions) {
        this.rawClient.deleteRole(orgId, name, requestOptions).body();
    }

    /**
     * Get all users that belong to the category role.
     */
    public List<UserRepresentation> getUserOrganizationRoles(String orgId, String name) {
        // name is the role name. The result lists the users holding that role within orgId.
        return this.rawClient.getUserOrganizationRoles(orgId, name).body();
    }

    /**
     * Get all users that belong to the category role.
     */
    public List<UserRepresentation> getUserOrganizationRoles(
            String orgId, String name, RequestOptions requestOptions) {
        return this.rawClient
                .getUserOrganizationRoles(orgId, name, requestOptions)
                .body();
    }

    /**
     * Returns whether the user has the role.
     */
    public void hasOrganizationRole(String orgId, String name, String userId) {
        this.rawClient.hasOrganizationRole(orgId, name, userId).body();
    }

    /**
     * Returns whether the user has the role.
     */
    public void hasOrganizationRole(String orgId, String name, String userId, RequestOptions requestOptions) {
        this.rawClient.hasOrganizationRole(orgId, name, userId, requestOptions).body();
    }

    /**
     * Grants the category role to the user.
     */
    public void grantOrganizationRole(String orgId, String name, String userId) {
        // Grant and revoke take the same three strings in the same order as hasOrganizationRole:
        // orgId, role name, userId.
        this.rawClient.grantOrganizationRole(orgId, name, userId).body();
    }

    /**
     * Grants the category role to the user.
     */
    public void grantOrganizationRole(String orgId, String name, String userId, RequestOptions requestOptions) {
        this.rawClient.grantOrganizationRole(orgId, name, userId, requestOptions).body();
    }

    /**
     * Revokes the category role from the user.
     */
    public void revokeOrganizationRole(String orgId, String name, String userId) {
        this.rawClient.revokeOrganizationRole(orgId, name, userId).body();
    }

    /**
     * Revokes the category role from the user.
     */
    public void revokeOrganizationRole(String orgId, String name, String userId, RequestOptions requestOptions) {
        this.rawClient.revokeOrganizationRole(orgId, name, userId, requestOptions).body();
    }

    /**
     * Returns the user&#39;s category roles.
     */
    public List<OrganizationRoleRepresentation> listOrganizationRoles(String userId, String orgId) {
        // The argument order here is userId first, then orgId, unlike every other method in this
        // class. Both are String, so swapped arguments still compile.
        return this.rawClient.listOrganizationRoles(userId, orgId).body();
    }

    /**
     * Returns the user&#39;s category roles.
     */
    public List<OrganizationRoleRepresentation> listOrganizationRoles(
            String userId, String orgId, RequestOptions requestOptions) {
        // Same userId-then-orgId order as the overload above.
        return this.rawClient.listOrganizationRoles(userId, orgId, requestOptions).body();
    }
}
