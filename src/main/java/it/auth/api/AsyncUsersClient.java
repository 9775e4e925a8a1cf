/*
 * Exposes the user administration operations (create, count, fetch, update, delete, action and
 * verification emails, impersonation, sessions, organizations, magic links and filtered listing)
 * as non-blocking calls. Each method forwards its arguments unchanged to one shared
 * AsyncRawUsersClient and maps that client's future down to the response body, dropping the HTTP
 * metadata. Overloads of the same operation differ only in which optional arguments they pass on.
 * The raw client owns the request building and sending, so this class holds no per-call state.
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
import java.util.concurrent.CompletableFuture;

public class AsyncUsersClient {
    /**
     * Kept so subclasses can reach the configuration; it is the same object the raw client was
     * built from, so the two never disagree.
     */
    protected final ClientOptions clientOptions;

    private final AsyncRawUsersClient rawClient;

    public AsyncUsersClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // Built once per wrapper, so every call made here and every call made through
        // withRawResponse go through this single raw client.
        this.rawClient = new AsyncRawUsersClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public AsyncRawUsersClient withRawResponse() {
        // Returns the shared instance rather than a new one, so callers who need headers or status
        // get the same configuration as the unwrapped methods.
        return this.rawClient;
    }

    public CompletableFuture<Void> createUser() {
        // With no UserRepresentation given, the raw client decides what body to send; the
        // resulting future's value is whatever body() yields, typed here as Void.
        return this.rawClient.createUser().thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createUser(UserRepresentation request) {
        return this.rawClient.createUser(request).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createUser(UserRepresentation request, RequestOptions requestOptions) {
        // thenApply runs only on normal completion, so if the raw future fails the returned future
        // fails with the same cause (wrapped in CompletionException) and body() is never called.
        return this.rawClient.createUser(request, requestOptions).thenApply(response -> response.body());
    }

    /**
     * Returns the number of users that match the given criteria.
     */
    public CompletableFuture<Integer> countUsers() {
        // The Integer is taken straight from the response body, so it is null if body() returns
        // null; callers unboxing it should check first.
        return this.rawClient.countUsers().thenApply(response -> response.body());
    }

    /**
     * Returns the number of users that match the given criteria.
     */
    public CompletableFuture<Integer> countUsers(CountUsersRequest request) {
        return this.rawClient.countUsers(request).thenApply(response -> response.body());
    }

    /**
     * Returns the number of users that match the given criteria.
     */
    public CompletableFuture<Integer> countUsers(CountUsersRequest request, RequestOptions requestOptions) {
        return this.rawClient.countUsers(request, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<UserRepresentation> getUser(String userId) {
        // The userId is passed through untouched; any encoding or validation of it happens in the
        // raw client.
        return this.rawClient.getUser(userId).thenApply(response -> response.body());
    }

    public CompletableFuture<UserRepresentation> getUser(String userId, GetUserRequest request) {
        return this.rawClient.getUser(userId, request).thenApply(response -> response.body());
    }

    public CompletableFuture<UserRepresentation> getUser(String userId, GetUserRequest request,
            RequestOptions requestOptions) {
        return this.rawClient.getUser(userId, request, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> updateUser(String userId) {
        // Called with only an id, the raw client chooses the body; the overloads below add the
        // representation and per-request options.
        return this.rawClient.updateUser(userId).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> updateUser(String userId, UserRepresentation request) {
        return this.rawClient.updateUser(userId, request).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> updateUser(String userId, UserRepresentation request,
            RequestOptions requestOptions) {
        return this.rawClient.updateUser(userId, request, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> deleteUser(String userId) {
        // Deletion has no request object, so the only optional argument is RequestOptions.
        return this.rawClient.deleteUser(userId).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> deleteUser(String userId, RequestOptions requestOptions) {
        return this.rawClient.deleteUser(userId, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> sendActionEmail(String userId, SendActionEmailRequest request) {
        // Unlike sendVerifyEmail, every overload here requires a SendActionEmailRequest; there is
        // no id-only form.
        return this.rawClient.sendActionEmail(userId, request).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> sendActionEmail(String userId, SendActionEmailRequest request,
            RequestOptions requestOptions) {
        return this.rawClient.sendActionEmail(userId, request, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Map<String, Object>> impersonateUser(String userId) {
        // The result is an untyped map, so callers must read its keys themselves; no typed
        // representation is produced here.
        return this.rawClient.impersonateUser(userId).thenApply(response -> response.body());
    }

    public CompletableFuture<Map<String, Object>> impersonateUser(String userId, RequestOptions requestOptions) {
        return this.rawClient.impersonateUser(userId, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> removeUserSessions(String userId) {
        // Completes with the Void body once the raw call succeeds; failures propagate as for the
        // other methods.
        return this.rawClient.removeUserSessions(userId).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> removeUserSessions(String userId, RequestOptions requestOptions) {
        return this.rawClient.removeUserSessions(userId, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> sendVerifyEmail(String userId) {
        return this.rawClient.sendVerifyEmail(userId).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> sendVerifyEmail(String userId, SendVerifyEmailRequest request) {
        return this.rawClient.sendVerifyEmail(userId, request).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> sendVerifyEmail(String userId, SendVerifyEmailRequest request,
            RequestOptions requestOptions) {
        // Same unwrap as above, split across lines only for length.
        return this.rawClient.sendVerifyEmail(userId, request, requestOptions)
                .thenApply(response -> response.body());
    }

    public CompletableFuture<List<UserSessionRepresentation>> getUserSessions(String userId) {
        // The list comes directly from the response body with no copying or filtering in this
        // class.
        return this.rawClient.getUserSessions(userId).thenApply(response -> response.body());
    }

    public CompletableFuture<List<UserSessionRepresentation>> getUserSessions(String userId,
            RequestOptions requestOptions) {
        return this.rawClient.getUserSessions(userId, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<List<OrganizationRepresentation>> getUserOrganizations(String userId) {
        // The lookup is keyed by the user id, unlike getUsers, which filters through a request
        // object.
        return this.rawClient.getUserOrganizations(userId).thenApply(response -> response.body());
    }

    public CompletableFuture<List<OrganizationRepresentation>> getUserOrganizations(String userId,
            RequestOptions requestOptions) {
        return this.rawClient.getUserOrganizations(userId, requestOptions).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createMagicLink(MagicLinkRequest request) {
        // A MagicLinkRequest is mandatory in both overloads.
        return this.rawClient.createMagicLink(request).thenApply(response -> response.body());
    }

    public CompletableFuture<Void> createMagicLink(MagicLinkRequest request, RequestOptions requestOptions) {
        return this.rawClient.createMagicLink(request, requestOptions).thenApply(response -> response.body());
    }

    /**
     * Returns the list of users that match the given criteria.
     */
    public CompletableFuture<List<UserRepresentation>> getUsers() {
        // Without a request object the raw client applies its own defaults for the filter
        // criteria.
        return this.rawClient.getUsers().thenApply(response -> response.body());
    }

    /**
     * Returns the list of users that match the given criteria.
     */
    public CompletableFuture<List<UserRepresentation>> getUsers(GetAdminRealmsRealmExtAdminUsersRequest request) {
        return this.rawClient.getUsers(request).thenApply(response -> response.body());
    }

    /**
     * Returns the list of users that match the given criteria.
     */
    public CompletableFuture<List<UserRepresentation>> getUsers(GetAdminRealmsRealmExtAdminUsersRequest request,
            RequestOptions requestOptions) {
        return this.rawClient.getUsers(request, requestOptions).thenApply(response -> response.body());
    }
}
