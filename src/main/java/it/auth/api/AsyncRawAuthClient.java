/*
 * Runs the raw token request on the common ForkJoinPool through CompletableFuture.supplyAsync. It
 * returns a future of the full HTTP response carrying the GetTokenResponse. Failures from the raw
 * client show up as exceptional completion of the future rather than as thrown exceptions.
 */
package it.auth.api;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.AuthGetTokenRequest;
import it.auth.api.types.GetTokenResponse;

import java.util.concurrent.CompletableFuture;

public class AsyncRawAuthClient {
  protected final ClientOptions clientOptions;

  private final RawAuthClient rawClient;

  public AsyncRawAuthClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawAuthClient(clientOptions);
  }

  public CompletableFuture<AuthItClientHttpResponse<GetTokenResponse>> getToken(
      AuthGetTokenRequest request) {
    // The request is handed to the raw client when the pool task runs, not when getToken returns.
    return CompletableFuture.supplyAsync(() -> rawClient.getToken(request));
  }

  public CompletableFuture<AuthItClientHttpResponse<GetTokenResponse>> getToken(
      AuthGetTokenRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.getToken(request, requestOptions));
  }
}
