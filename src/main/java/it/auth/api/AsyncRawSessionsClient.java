/*
 * Runs session-removal calls asynchronously. One removes all sessions and is answered with a
 * GlobalRequestResult; the other removes one session, named by the session argument. Each method
 * defers the matching RawSessionsClient call to the common ForkJoinPool through
 * CompletableFuture.supplyAsync and returns a future of the full HTTP response. Raw-call failures
 * complete that future exceptionally.
 */
package it.auth.api;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.GlobalRequestResult;
import it.auth.api.types.RemoveUserSessionRequest;

import java.util.concurrent.CompletableFuture;

public class AsyncRawSessionsClient {
  protected final ClientOptions clientOptions;

  /**
   * Built once from the same options and shared by every call.
   */
  private final RawSessionsClient rawClient;

  public AsyncRawSessionsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawSessionsClient(clientOptions);
  }

  public CompletableFuture<AuthItClientHttpResponse<GlobalRequestResult>> removeAllSessions() {
    return CompletableFuture.supplyAsync(() -> rawClient.removeAllSessions());
  }

  public CompletableFuture<AuthItClientHttpResponse<GlobalRequestResult>> removeAllSessions(
      RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.removeAllSessions(requestOptions));
  }

  /**
   * The session argument comes first and RemoveUserSessionRequest second, and both are handed to
   * the raw client unchanged.
   */
  public CompletableFuture<AuthItClientHttpResponse<Void>> removeUserSession(String session) {
    return CompletableFuture.supplyAsync(() -> rawClient.removeUserSession(session));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> removeUserSession(
      String session, RemoveUserSessionRequest request) {
    return CompletableFuture.supplyAsync(() -> rawClient.removeUserSession(session, request));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> removeUserSession(
      String session, RemoveUserSessionRequest request, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.removeUserSession(session, request, requestOptions));
  }
}
