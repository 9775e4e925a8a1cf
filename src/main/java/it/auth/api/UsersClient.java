/*
 * Blocking user-management client that hands every call to a RawUsersClient built from the same
 * ClientOptions and returns only the response body. Each overload passes its arguments unchanged
 * to the raw overload with the same name and arity, so this class fills in no defaults: omitted
 * request or options arguments are left to the raw client. Methods declared void still call body()
 * but discard the result. Callers that need response metadata use withRawResponse() to reach the
 * same raw client instance.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.CountUsersRequest;
import it.auth.api.types.GetAdminRealmsRealmExtAdminUsersRequest;
import it.auth.api.types.GetUserRequest;
import it.auth.api.types.MagicLinkRequest;
import it.auth.api.types.OrganizationRepresentation;
import it.auth.api.types.SendActionEmailRequest;
import it.auth.api.types.SendVerifyEmailRequest;
import it.auth.api.types.UserRepresentation;
import it.auth.api.types.UserSessionRepresentation;

import java.util.List;
import java.util.Map;

public class UsersClient {
    /**
     * Kept alongside the raw client; both hold the same options object that was passed to the
     * constructor.
     */
    protected final ClientOptions clientOptions;

    private final RawUsersClient rawClient;

    public UsersClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // The raw client is created once per UsersClient, so every method here and any caller of
        // withRawResponse() share one instance and its options.
        this.rawClient = new RawUsersClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public RawUsersClient withRawResponse() {
        // Returns the shared instance rather than a new one, so calls made through it use the same
        // options as the typed methods.
        return this.rawClient;
    }

    public void createUser() {
        // The body is read and dropped because this method returns nothing; any exception raised
        // by the raw call or by body() still reaches the caller, since nothing here catches it.
        this.rawClient.createUser().body();
    }

    public void createUser(UserRepresentation request) {
        this.rawClient.createUser(request).body();
    }

    public void createUser(UserRepresentation request, RequestOptions requestOptions) {
        this.rawClient.createUser(request, requestOptions).body();
    }

    /**
     * The count is the body of the raw response, returned as a primitive int.
     */
    public int countUsers() {
        return this.rawClient.countUsers().body();
    }

    public int countUsers(CountUsersRequest request) {
        return this.rawClient.countUsers(request).body();
    }

    public int countUsers(CountUsersRequest request, RequestOptions requestOptions) {
        return this.rawClient.countUsers(request, requestOptions).body();
    }

    /**
     * userId is passed through as given; this class does no null or blank check.
     */
    public UserRepresentation getUser(String userId) {
        return this.rawClient.getUser(userId).body();
    }

    public UserRepresentation getUser(String userId, GetUserRequest request) {
        return this.rawClient.getUser(userId, request).body();
    }

    public UserRepresentation getUser(String userId, GetUserRequest request, RequestOptions requestOptions) {
        return this.rawClient.getUser(userId, request, requestOptions).body();
    }

    public void updateUser(String userId) {
        this.rawClient.updateUser(userId).body();
    }

    public void updateUser(String userId, UserRepresentation request) {
        this.rawClient.updateUser(userId, request).body();
    }

    public void updateUser(String userId, UserRepresentation request, RequestOptions requestOptions) {
        this.rawClient.updateUser(userId, request, requestOptions).body();
    }

    public void deleteUser(String userId) {
        this.rawClient.deleteUser(userId).body();
    }

    public void deleteUser(String userId, RequestOptions requestOptions) {
        this.rawClient.deleteUser(userId, requestOptions).body();
    }

    /**
     * Unlike most operations here, sendActionEmail has no overload without a request, so a
     * SendActionEmailRequest must always be supplied.
     */
    public void sendActionEmail(String userId, SendActionEmailRequest request) {
        this.rawClient.sendActionEmail(userId, request).body();
    }

    public void sendActionEmail(String userId, SendActionEmailRequest request, RequestOptions requestOptions) {
        this.rawClient.sendActionEmail(userId, request, requestOptions).body();
    }

    /**
     * The result is an untyped map taken straight from the response body; this class does not
     * check or type its keys.
     */
    public Map<String, Object> impersonateUser(String userId) {
        return this.rawClient.impersonateUser(userId).body();
    }

    public Map<String, Object> impersonateUser(String userId, RequestOptions requestOptions) {
        return this.rawClient.impersonateUser(userId, requestOptions).body();
    }

    public void removeUserSessions(String userId) {
        this.rawClient.removeUserSessions(userId).body();
    }

    public void removeUserSessions(String userId, RequestOptions requestOptions) {
        this.rawClient.removeUserSessions(userId, requestOptions).body();
    }

    public void sendVerifyEmail(String userId) {
        this.rawClient.sendVerifyEmail(userId).body();
    }

    public void sendVerifyEmail(String userId, SendVerifyEmailRequest request) {
        this.rawClient.sendVerifyEmail(userId, request).body();
    }

    public void sendVerifyEmail(String userId, SendVerifyEmailRequest request, RequestOptions requestOptions) {
        this.rawClient.sendVerifyEmail(userId, request, requestOptions).body();
    }

    public List<UserSessionRepresentation> getUserSessions(String userId) {
        return this.rawClient.getUserSessions(userId).body();
    }

    public List<UserSessionRepresentation> getUserSessions(String userId, RequestOptions requestOptions) {
        return this.rawClient.getUserSessions(userId, requestOptions).body();
    }

    public List<OrganizationRepresentation> getUserOrganizations(String userId) {
        return this.rawClient.getUserOrganizations(userId).body();
    }

    public List<OrganizationRepresentation> getUserOrganizations(String userId, RequestOptions requestOptions) {
        return this.rawClient.getUserOrganizations(userId, requestOptions).body();
    }

    /**
     * createMagicLink takes no user id and has no overload without a request; the request is
     * forwarded as is and the body discarded.
     */
    public void createMagicLink(MagicLinkRequest request) {
        this.rawClient.createMagicLink(request).body();
    }

    public void createMagicLink(MagicLinkRequest request, RequestOptions requestOptions) {
        this.rawClient.createMagicLink(request, requestOptions).body();
    }

    public List<UserRepresentation> getUsers() {
        return this.rawClient.getUsers().body();
    }

    /**
     * The request object is forwarded unchanged, and the list returned is the raw response body.
     */
    public List<UserRepresentation> getUsers(GetAdminRealmsRealmExtAdminUsersRequest request) {
        return this.rawClient.getUsers(request).body();
    }

    public List<UserRepresentation> getUsers(
            GetAdminRealmsRealmExtAdminUsersRequest request, RequestOptions requestOptions) {
        return this.rawClient.getUsers(request, requestOptions).body();
    }
}
