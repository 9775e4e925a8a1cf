package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.core.Suppliers;
import it.auth.api.roles.MappingsClient;
import it.auth.api.types.GetRolesRequest;
import it.auth.api.types.GetUsersByRoleRequest;
import it.auth.api.types.RoleRepresentation;
import it.auth.api.types.UserRepresentation;

import java.util.List;
import java.util.function.Supplier;

/**
 * Convenience facade over RawRolesClient for roles addressed by name. Results are bodies only; use
 * withRawResponse() for status and headers.
 */
public class RolesClient {
  protected final ClientOptions clientOptions;

  private final RawRolesClient rawClient;

  /**
   * Memoized, so MappingsClient is built on the first mappings() call and then reused.
   */
  protected final Supplier<MappingsClient> mappingsClient;

  public RolesClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    // Built eagerly with the shared options; every method delegates to this single instance.
    this.rawClient = new RawRolesClient(clientOptions);
    this.mappingsClient = Suppliers.memoize(() -> new MappingsClient(clientOptions));
  }

  /**
   * Responses include the HTTP headers and status code in addition to the deserialized response object.
   */
  public RawRolesClient withRawResponse() {
    // The same raw client on every call, sharing this client's configuration.
    return this.rawClient;
  }

  /**
   * Returns the roles
   */
  public List<RoleRepresentation> getRoles() {
    return this.rawClient.getRoles().body();
  }

  /**
   * Returns the roles
   */
  public List<RoleRepresentation> getRoles(GetRolesRequest request) {
    return this.rawClient.getRoles(request).body();
  }

  /**
   * Returns the roles
   */
  public List<RoleRepresentation> getRoles(GetRolesRequest request, RequestOptions requestOptions) {
    return this.rawClient.getRoles(request, requestOptions).body();
  }

  /**
   * Create a new role
   */
  public void createRole() {
    // The body is discarded; only the request itself is wanted.
    this.rawClient.createRole().body();
  }

  /**
   * Create a new role
   */
  public void createRole(RoleRepresentation request) {
    this.rawClient.createRole(request).body();
  }

  /**
   * Create a new role
   */
  public void createRole(RoleRepresentation request, RequestOptions requestOptions) {
    this.rawClient.createRole(request, requestOptions).body();
  }

  /**
   * Get a role by name
   */
  public RoleRepresentation getRole(String roleName) {
    // roleName goes to the raw client unchanged; nothing is trimmed or validated here.
    return this.rawClient.getRole(roleName).body();
  }

  /**
   * Get a role by name
   */
  public RoleRepresentation getRole(String roleName, RequestOptions requestOptions) {
    return this.rawClient.getRole(roleName, requestOptions).body();
  }

  /**
   * Update a role by name
   */
  public void updateRole(String roleName) {
    this.rawClient.updateRole(roleName).body();
  }

  /**
   * Update a role by name
   */
  public void updateRole(String roleName, RoleRepresentation request) {
    this.rawClient.updateRole(roleName, request).body();
  }

  /**
   * Update a role by name
   */
  public void updateRole(String roleName, RoleRepresentation request, RequestOptions requestOptions) {
    this.rawClient.updateRole(roleName, request, requestOptions).body();
  }

  /**
   * Delete a role by name
   */
  public void deleteRole(String roleName) {
    this.rawClient.deleteRole(roleName).body();
  }

  /**
   * Delete a role by name
   */
  public void deleteRole(String roleName, RequestOptions requestOptions) {
    this.rawClient.deleteRole(roleName, requestOptions).body();
  }

  /**
   * Returns the users that have the specified role name
   */
  public List<UserRepresentation> getUsersByRole(String roleName) {
    // The overloads without a request leave paging and filters to the raw client's defaults.
    return this.rawClient.getUsersByRole(roleName).body();
  }

  /**
   * Returns the users that have the specified role name
   */
  public List<UserRepresentation> getUsersByRole(String roleName, GetUsersByRoleRequest request) {
    return this.rawClient.getUsersByRole(roleName, request).body();
  }

  /**
   * Returns the users that have the specified role name
   */
  public List<UserRepresentation> getUsersByRole(
      String roleName, GetUsersByRoleRequest request, RequestOptions requestOptions) {
    return this.rawClient.getUsersByRole(roleName, request, requestOptions).body();
  }

  public MappingsClient mappings() {
    // Same instance on every call because of the memoized supplier.
    return this.mappingsClient.get();
  }
}
