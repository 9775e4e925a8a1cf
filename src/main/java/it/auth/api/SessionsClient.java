package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.GlobalRequestResult;
import it.auth.api.types.RemoveUserSessionRequest;

/**
 * Convenience facade over RawSessionsClient that returns bodies only.
 */
public class SessionsClient {
  protected final ClientOptions clientOptions;

  private final RawSessionsClient rawClient;

  public SessionsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawSessionsClient(clientOptions);
  }

  /**
   * Responses include the HTTP headers and status code in addition to the deserialized response object.
   */
  public RawSessionsClient withRawResponse() {
    return this.rawClient;
  }

  /**
   * Remove all user sessions.
   */
  public GlobalRequestResult removeAllSessions() {
    // Returns the server's GlobalRequestResult for the realm-wide removal.
    return this.rawClient.removeAllSessions().body();
  }

  /**
   * Remove all user sessions.
   */
  public GlobalRequestResult removeAllSessions(RequestOptions requestOptions) {
    return this.rawClient.removeAllSessions(requestOptions).body();
  }

  /**
   * Remove a specific user session.
   */
  public void removeUserSession(String session) {
    // The body is discarded; the shorter overloads leave the request and options to the raw
    // client's defaults.
    this.rawClient.removeUserSession(session).body();
  }

  /**
   * Remove a specific user session.
   */
  public void removeUserSession(String session, RemoveUserSessionRequest request) {
    this.rawClient.removeUserSession(session, request).body();
  }

  /**
   * Remove a specific user session.
   */
  public void removeUserSession(
      String session, RemoveUserSessionRequest request, RequestOptions requestOptions) {
    this.rawClient.removeUserSession(session, request, requestOptions).body();
  }
}
