/*
 * Wraps the synchronous attack-detection raw client so that each call runs off the caller's thread
 * and returns a CompletableFuture of the full HTTP response. Every method passes its arguments to
 * the matching RawAttackDetectionClient overload inside CompletableFuture.supplyAsync. With no
 * executor given, that runs on the common ForkJoinPool. An exception from the raw call completes
 * the future exceptionally instead of being thrown here.
 */
package it.auth.api;

import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.RequestOptions;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class AsyncRawAttackDetectionClient {
  protected final ClientOptions clientOptions;

  /**
   * Built once from the same options and shared by all calls, which may run at the same time on
   * pool threads.
   */
  private final RawAttackDetectionClient rawClient;

  public AsyncRawAttackDetectionClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
    this.rawClient = new RawAttackDetectionClient(clientOptions);
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> clearAllLoginFailures() {
    return CompletableFuture.supplyAsync(() -> rawClient.clearAllLoginFailures());
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> clearAllLoginFailures(
      RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.clearAllLoginFailures(requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Map<String, Object>>> userLockoutStatus(
      String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.userLockoutStatus(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Map<String, Object>>> userLockoutStatus(
      String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.userLockoutStatus(userId, requestOptions));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> clearUserLoginFailures(String userId) {
    return CompletableFuture.supplyAsync(() -> rawClient.clearUserLoginFailures(userId));
  }

  public CompletableFuture<AuthItClientHttpResponse<Void>> clearUserLoginFailures(
      String userId, RequestOptions requestOptions) {
    return CompletableFuture.supplyAsync(() -> rawClient.clearUserLoginFailures(userId, requestOptions));
  }
}
