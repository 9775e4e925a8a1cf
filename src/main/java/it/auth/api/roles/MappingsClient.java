package it.auth.api.roles;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.RoleRepresentation;

import java.util.List;

/**
 * Blocking counterpart of AsyncMappingsClient. Every method delegates to the single raw client and
 * returns only the body, dropping status code and headers.
 */
public class MappingsClient {
    protected final ClientOptions clientOptions;

    private final RawMappingsClient rawClient;

    public MappingsClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // Created once and reused, so withRawResponse always hands out this same instance.
        this.rawClient = new RawMappingsClient(clientOptions);
    }

    /**
     * Get a {@code WithRawResponse} wrapper for all mappings API endpoints, which wraps the body
     * in an {@link it.auth.api.core.AuthItClientHttpResponse} object.
     * This is useful for retrieving things like response headers, status code, and other
     * HTTP response metadata.
     */
    public RawMappingsClient withRawResponse() {
        return this.rawClient;
    }

    /**
     * Get role mappings associated with a user
     */
    public List<RoleRepresentation> getRoleMappings(String userId) {
        // Overloads without RequestOptions leave the choice of options to the raw client.
        return this.rawClient.getRoleMappings(userId).body();
    }

    /**
     * Get role mappings associated with a user
     */
    public List<RoleRepresentation> getRoleMappings(String userId, RequestOptions requestOptions) {
        return this.rawClient.getRoleMappings(userId, requestOptions).body();
    }

    /**
     * Add role mappings to a user
     */
    public void addRoleMappings(String userId, List<RoleRepresentation> request) {
        // The raw call sends the request. Reading body here only discards a Void result, so
        // nothing is returned even on success.
        this.rawClient.addRoleMappings(userId, request).body();
    }

    /**
     * Add role mappings to a user
     */
    public void addRoleMappings(String userId, List<RoleRepresentation> request, RequestOptions requestOptions) {
        this.rawClient.addRoleMappings(userId, request, requestOptions).body();
    }

    /**
     * Delete role mappings from a user
     */
    public void deleteRoleMappings(String userId, List<RoleRepresentation> request) {
        this.rawClient.deleteRoleMappings(userId, request).body();
    }

    /**
     * Delete role mappings from a user
     */
    public void deleteRoleMappings(String userId, List<RoleRepresentation> request, RequestOptions requestOptions) {
        this.rawClient.deleteRoleMappings(userId, request, requestOptions).body();
    }

    /**
     * Get roles that can be added to the user
     */
    public List<RoleRepresentation> getAvailableRoles(String userId) {
        return this.rawClient.getAvailableRoles(userId).body();
    }

    /**
     * Get roles that can be added to the user
     */
    public List<RoleRepresentation> getAvailableRoles(String userId, RequestOptions requestOptions) {
        return this.rawClient.getAvailableRoles(userId, requestOptions).body();
    }
}
