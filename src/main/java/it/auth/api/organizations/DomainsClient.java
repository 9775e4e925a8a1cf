package it.auth.api.organizations;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.OrganizationDomainRepresentation;

import java.util.List;

/**
 * Blocking counterpart of AsyncDomainsClient; each method returns the body of the raw client's
 * response.
 */
public class DomainsClient {
    protected final ClientOptions clientOptions;

    private final RawDomainsClient rawClient;

    public DomainsClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.rawClient = new RawDomainsClient(clientOptions);
    }

    /**
     * Get responses with HTTP metadata like headers
     */
    public RawDomainsClient withRawResponse() {
        return this.rawClient;
    }

    /**
     * Returns a list of the domains of a organization
     */
    public List<OrganizationDomainRepresentation> getDomains(String orgId) {
        // Blocks until the raw client returns; nothing here catches or wraps what it throws.
        return this.rawClient.getDomains(orgId).body();
    }

    /**
     * Returns a list of the domains of a organization
     */
    public List<OrganizationDomainRepresentation> getDomains(String orgId, RequestOptions requestOptions) {
        return this.rawClient.getDomains(orgId, requestOptions).body();
    }

    /**
     * Returns a domain of a organization
     */
    public OrganizationDomainRepresentation getDomain(String orgId, String domainName) {
        return this.rawClient.getDomain(orgId, domainName).body();
    }

    /**
     * Returns a domain of a organization
     */
    public OrganizationDomainRepresentation getDomain(String orgId, String domainName, RequestOptions requestOptions) {
        return this.rawClient.getDomain(orgId, domainName, requestOptions).body();
    }

    /**
     * Verify domain of a organization
     */
    public void verifyDomain(String orgId, String domainName) {
        // The body is discarded; the call stays for the request itself, and any exception it
        // throws reaches the caller.
        this.rawClient.verifyDomain(orgId, domainName).body();
    }

    /**
     * Verify domain of a organization
     */
    public void verifyDomain(String orgId, String domainName, RequestOptions requestOptions) {
        this.rawClient.verifyDomain(orgId, domainName, requestOptions).body();
    }
}
