package it.auth.api.organizations;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.OrganizationDomainRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Async facade over one shared raw client; every call strips the response down to its body.
 */
public class AsyncDomainsClient {
    protected final ClientOptions clientOptions;

    private final AsyncRawDomainsClient rawClient;

    public AsyncDomainsClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.rawClient = new AsyncRawDomainsClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public AsyncRawDomainsClient withRawResponse() {
        // Returns the instance built in the constructor, so raw and plain calls share one client.
        return this.rawClient;
    }

    /**
     * Returns a list of the domains of a organization
     */
    public CompletableFuture<List<OrganizationDomainRepresentation>> getDomains(String orgId) {
        // If the raw future fails, thenApply never runs and this future fails with that cause
        // wrapped in CompletionException.
        return this.rawClient.getDomains(orgId).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns a list of the domains of a organization
     */
    public CompletableFuture<List<OrganizationDomainRepresentation>> getDomains(
            String orgId, RequestOptions requestOptions) {
        return this.rawClient.getDomains(orgId, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns a domain of a organization
     */
    public CompletableFuture<OrganizationDomainRepresentation> getDomain(String orgId, String domainName) {
        return this.rawClient.getDomain(orgId, domainName).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Returns a domain of a organization
     */
    public CompletableFuture<OrganizationDomainRepresentation> getDomain(
            String orgId, String domainName, RequestOptions requestOptions) {
        return this.rawClient.getDomain(orgId, domainName, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Verify domain of a organization
     */
    public CompletableFuture<Void> verifyDomain(String orgId, String domainName) {
        // The body is Void, so the future completes with null; only success or failure carries
        // meaning.
        return this.rawClient.verifyDomain(orgId, domainName).thenApply(AuthItClientHttpResponse::body);
    }

    /**
     * Verify domain of a organization
     */
    public CompletableFuture<Void> verifyDomain(String orgId, String domainName, RequestOptions requestOptions) {
        return this.rawClient.verifyDomain(orgId, domainName, requestOptions).thenApply(AuthItClientHttpResponse::body);
    }
}
