/*
 * Exposes domain calls as CompletableFutures by running the matching method of a blocking
 * RawDomainsClient inside CompletableFuture.supplyAsync. The constructor builds one raw client
 * from the same ClientOptions, and every call on this instance uses it, possibly from several pool
 * threads at once.
 */
package it.auth.api.organizations;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.OrganizationDomainRepresentation;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncRawDomainsClient {
  protected final ClientOptions clientOptions;

  private final RawDomainsClient rawClient;

  public AsyncRawDomainsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawDomainsClient(clientOptions);
  }

  public CompletableFuture<AuthItClientHttpResponse<List<OrganizationDomainRepresentation>>> getDomains(
      String orgId) {
    // Runs on the default async executor because no executor is passed; anything the blocking call
    // throws, including on a null orgId, completes the future exceptionally instead of being
    // thrown from this method.
    return CompletableFuture.supplyAsync(() -> rawClient.getDomains(orgId));
  }

  public CompletableFuture<AuthItClientHttpResponse<List<OrganizationDomainRepresentation>>> getDomains(
      String orgId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getDomains(orgId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<OrganizationDomainRepresentation>> getDomain(
      String orgId, String domainName) {
    return CompletableFuture.supplyAsync(() -> rawClient.getDomain(orgId, domainName));
  }

  public CompletableFuture<AuthItClientHttpResponse<OrganizationDomainRepresentation>> getDomain(
      String orgId, String domainName, RequestOptions requestOptions) {
    // The arguments are read only when the task runs on a pool thread, after this method has
    // returned.
    return CompletableFuture.supplyAsync(() -> rawClient.getDomain(orgId, domainName, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> verifyDomain(
      String orgId, String domainName) {
    return CompletableFuture.supplyAsync(() -> rawClient.verifyDomain(orgId, domainName));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> verifyDomain(
      String orgId, String domainName, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.verifyDomain(orgId, domainName, requestOptions));
  }
}
