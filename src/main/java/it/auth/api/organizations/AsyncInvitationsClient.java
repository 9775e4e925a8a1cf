/*
 * Asynchronous front for organization invitation calls. Each request method passes its arguments
 * unchanged to one AsyncRawInvitationsClient built from the same ClientOptions. It then uses
 * thenApply to replace the completed response wrapper with its body. Overloads differ only in
 * whether a request object and RequestOptions are passed on. No state changes after construction,
 * so calls need no particular order.
 */
package it.auth.api.organizations;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.organizations.types.InvitationRequestRepresentation;
import it.auth.api.organizations.types.InvitationsGetInvitationsRequest;
import it.auth.api.types.InvitationRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncInvitationsClient {
    /**
     * These are the same options the raw client is built with; being protected, subclasses and the
     * package can read them.
     */
    protected final ClientOptions clientOptions;

    /**
     * The constructor creates this once, and every call below shares it, so raw and body-only
     * calls run through the same instance.
     */
    private final AsyncRawInvitationsClient rawClient;

    public AsyncInvitationsClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // The raw client takes the same options, so both layers see identical configuration.
        this.rawClient = new AsyncRawInvitationsClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public AsyncRawInvitationsClient withRawResponse() {
        // This returns the shared instance rather than a new one, for callers that need status or
        // headers along with the body.
        return this.rawClient;
    }

    /**
     * Returns information about associated invitations
     */
    public CompletableFuture<InvitationRepresentation> getMyInvitations() {
        // thenApply runs only when the raw future succeeds; if it fails, the returned future fails
        // too, with the cause wrapped in a CompletionException.
        return this.rawClient.getMyInvitations().thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns information about associated invitations
     */
    public CompletableFuture<InvitationRepresentation> getMyInvitations(RequestOptions requestOptions) {
        // This matches the no-options overload, except that the RequestOptions are forwarded for
        // this call only.
        return this.rawClient.getMyInvitations(requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Accepts invitation to organization
     */
    public CompletableFuture<Void> acceptInvitation(String invitationId) {
        // The body type is Void, so on success the future completes with null; only success or
        // failure carries information.
        return this.rawClient.acceptInvitation(invitationId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Accepts invitation to organization
     */
    public CompletableFuture<Void> acceptInvitation(String invitationId, RequestOptions requestOptions) {
        // The result is null on success, as in the overload above; the options reach only the raw
        // call.
        return this.rawClient.acceptInvitation(invitationId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Rejects invitation to organization
     */
    public CompletableFuture<Void> rejectInvitation(String invitationId) {
        // The result is null on success; a failed raw call makes this future complete
        // exceptionally.
        return this.rawClient.rejectInvitation(invitationId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Rejects invitation to organization
     */
    public CompletableFuture<Void> rejectInvitation(String invitationId, RequestOptions requestOptions) {
        // The result is null on success; the options are forwarded unchanged.
        return this.rawClient.rejectInvitation(invitationId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns information about org's invitations
     */
    public CompletableFuture<List<InvitationRepresentation>> getInvitations(String orgId) {
        // No request object is passed, so the raw client decides which filters, if any, to send.
        return this.rawClient.getInvitations(orgId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns information about org's invitations
     */
    public CompletableFuture<List<InvitationRepresentation>> getInvitations(
            String orgId, InvitationsGetInvitationsRequest request) {
        // The request object goes to the raw client as is; this layer neither reads nor checks it.
        return this.rawClient.getInvitations(orgId, request).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns information about org's invitations
     */
    public CompletableFuture<List<InvitationRepresentation>> getInvitations(
            String orgId, InvitationsGetInvitationsRequest request, RequestOptions requestOptions) {
        // This forwards both the request and the per-call options, then keeps only the list body.
        return this.rawClient.getInvitations(orgId, request, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Adds a new invitation to organization
     */
    public CompletableFuture<Void> invite(String orgId) {
        // This sends the invite without a request object; the raw client determines what it
        // contains.
        return this.rawClient.invite(orgId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Adds a new invitation to organization
     */
    public CompletableFuture<Void> invite(String orgId, InvitationRequestRepresentation request) {
        // The request is forwarded unchanged; on success the result is null.
        return this.rawClient.invite(orgId, request).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Adds a new invitation to organization
     */
    public CompletableFuture<Void> invite(
            String orgId, InvitationRequestRepresentation request, RequestOptions requestOptions) {
        // This is the same call with per-call options added; the Void body gives null.
        return this.rawClient.invite(orgId, request, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns the number of invitations of an organization
     */
    public CompletableFuture<Integer> getInvitationsCount(String orgId) {
        // The count stays a boxed Integer inside the future; nothing unboxes it here.
        return this.rawClient.getInvitationsCount(orgId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns the number of invitations of an organization
     */
    public CompletableFuture<Integer> getInvitationsCount(String orgId, RequestOptions requestOptions) {
        // This is the same count call with options forwarded for this request.
        return this.rawClient.getInvitationsCount(orgId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns information about an invitation
     */
    public CompletableFuture<InvitationRepresentation> getInvitation(String orgId, String invitationId) {
        // This takes only the body of the single invitation response.
        return this.rawClient.getInvitation(orgId, invitationId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns information about an invitation
     */
    public CompletableFuture<InvitationRepresentation> getInvitation(
            String orgId, String invitationId, RequestOptions requestOptions) {
        // The options are forwarded, and the body is extracted after completion.
        return this.rawClient.getInvitation(orgId, invitationId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Removes an invitation
     */
    public CompletableFuture<Void> removeInvitation(String orgId, String invitationId) {
        // The result is null on success; the removal outcome shows only through normal or
        // exceptional completion.
        return this.rawClient.removeInvitation(orgId, invitationId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Removes an invitation
     */
    public CompletableFuture<Void> removeInvitation(String orgId, String invitationId, RequestOptions requestOptions) {
        // This is the same removal with per-call options.
        return this.rawClient.removeInvitation(orgId, invitationId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Resends an invitation to added member
     */
    public CompletableFuture<Void> resendInvitation(String orgId, String invitationId) {
        // The result is null on success; failures propagate through the returned future.
        return this.rawClient.resendInvitation(orgId, invitationId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Resends an invitation to added member
     */
    public CompletableFuture<Void> resendInvitation(String orgId, String invitationId, RequestOptions requestOptions) {
        // This is the same resend, with the options passed to the raw client unchanged.
        return this.rawClient.resendInvitation(orgId, invitationId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }
}
