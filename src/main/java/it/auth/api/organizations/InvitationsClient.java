package it.auth.api.organizations;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.organizations.types.InvitationRequestRepresentation;
import it.auth.api.organizations.types.InvitationsGetInvitationsRequest;
import it.auth.api.types.InvitationRepresentation;

import java.util.List;

/**
 * Synchronous version of AsyncInvitationsClient with the same method set; results are unwrapped
 * bodies instead of futures.
 */
public class InvitationsClient {
    protected final ClientOptions clientOptions;

    private final RawInvitationsClient rawClient;

    public InvitationsClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // The raw client is created once and shared with withRawResponse callers.
        this.rawClient = new RawInvitationsClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public RawInvitationsClient withRawResponse() {
        return this.rawClient;
    }

    /**
     * Returns information about associated invitations
     */
    public InvitationRepresentation getMyInvitations() {
        // Blocks on the raw call; exceptions it throws are not caught or wrapped here.
        return this.rawClient.getMyInvitations().body();
    }

    /**
     * Returns information about associated invitations
     */
    public InvitationRepresentation getMyInvitations(RequestOptions requestOptions) {
        return this.rawClient.getMyInvitations(requestOptions).body();
    }

    /**
     * Accepts invitation to organization
     */
    public void acceptInvitation(String invitationId) {
        // The Void body is dropped; the call is kept so the request runs and its failures
        // propagate.
        this.rawClient.acceptInvitation(invitationId).body();
    }

    /**
     * Accepts invitation to organization
     */
    public void acceptInvitation(String invitationId, RequestOptions requestOptions) {
        this.rawClient.acceptInvitation(invitationId, requestOptions).body();
    }

    /**
     * Rejects invitation to organization
     */
    public void rejectInvitation(String invitationId) {
        this.rawClient.rejectInvitation(invitationId).body();
    }

    /**
     * Rejects invitation to organization
     */
    public void rejectInvitation(String invitationId, RequestOptions requestOptions) {
        this.rawClient.rejectInvitation(invitationId, requestOptions).body();
    }

    /**
     * Returns information about org's invitations
     */
    public List<InvitationRepresentation> getInvitations(String orgId) {
        return this.rawClient.getInvitations(orgId).body();
    }

    /**
     * Returns information about org's invitations
     */
    public List<InvitationRepresentation> getInvitations(
            String orgId, InvitationsGetInvitationsRequest request) {
        // The request is forwarded as given; this class adds no defaults or validation of its own.
        return this.rawClient.getInvitations(orgId, request).body();
    }

    /**
     * Returns information about org's invitations
     */
    public List<InvitationRepresentation> getInvitations(
            String orgId, InvitationsGetInvitationsRequest request, RequestOptions requestOptions) {
        return this.rawClient.getInvitations(orgId, request, requestOptions).body();
    }

    /**
     * Adds a new invitation to organization
     */
    public void invite(String orgId) {
        // Without an InvitationRequestRepresentation the raw single-argument overload is used;
        // pass one via the overload below.
        this.rawClient.invite(orgId).body();
    }

    /**
     * Adds a new invitation to organization
     */
    public void invite(String orgId, InvitationRequestRepresentation request) {
        this.rawClient.invite(orgId, request).body();
    }

    /**
     * Adds a new invitation to organization
     */
    public void invite(String orgId, InvitationRequestRepresentation request, RequestOptions requestOptions) {
        this.rawClient.invite(orgId, request, requestOptions).body();
    }

    /**
     * Returns the number of invitations of an organization
     */
    public int getInvitationsCount(String orgId) {
        // Returns a primitive int, so callers never see null here, unlike the async Integer
        // future.
        return this.rawClient.getInvitationsCount(orgId).body();
    }

    /**
     * Returns the number of invitations of an organization
     */
    public int getInvitationsCount(String orgId, RequestOptions requestOptions) {
        return this.rawClient.getInvitationsCount(orgId, requestOptions).body();
    }

    /**
     * Returns information about an invitation
     */
    public InvitationRepresentation getInvitation(String orgId, String invitationId) {
        // orgId comes before invitationId; both are Strings, so a swapped call compiles but
        // addresses the wrong ids.
        return this.rawClient.getInvitation(orgId, invitationId).body();
    }

    /**
     * Returns information about an invitation
     */
    public InvitationRepresentation getInvitation(String orgId, String invitationId, RequestOptions requestOptions) {
        return this.rawClient.getInvitation(orgId, invitationId, requestOptions).body();
    }

    /**
     * Removes an invitation
     */
    public void removeInvitation(String orgId, String invitationId) {
        this.rawClient.removeInvitation(orgId, invitationId).body();
    }

    /**
     * Removes an invitation
     */
    public void removeInvitation(String orgId, String invitationId, RequestOptions requestOptions) {
        this.rawClient.removeInvitation(orgId, invitationId, requestOptions).body();
    }

    /**
     * Resends an invitation to added member
     */
    public void resendInvitation(String orgId, String invitationId) {
        // Resend, remove and get all take the same orgId and invitationId pair in the same order.
        this.rawClient.resendInvitation(orgId, invitationId).body();
    }

    /**
     * Resends an invitation to added member
     */
    public void resendInvitation(String orgId, String invitationId, RequestOptions requestOptions) {
        this.rawClient.resendInvitation(orgId, invitationId, requestOptions).body();
    }
}
