/*
 * Makes blocking calls to the admin brute-force detection endpoints of the configured realm: it
 * clears every user's recorded login failures, reads one user's lockout status as a loose map, and
 * clears one user's failures. Each short overload passes null options to its full form. The full
 * form builds the URL from the environment base and realm, sends one request through OkHttp and
 * wraps the result together with the raw response. Non-2xx replies become AuthItApiException,
 * except that a 403 with a JSON body on either delete call becomes ForbiddenError, and I/O
 * failures become AuthItException.
 */
package it.auth.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import it.auth.api.core.AuthItApiException;
import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.AuthItException;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.ObjectMappers;
import it.auth.api.core.RequestOptions;
import it.auth.api.errors.ForbiddenError;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RawAttackDetectionClient {
  /**
   * Supplies the base URL, realm, headers and HTTP clients for every request built here.
   */
  protected final ClientOptions clientOptions;

  public RawAttackDetectionClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  public AuthItClientHttpResponse<Void> clearAllLoginFailures() {
    return clearAllLoginFailures(null);
  }

  public AuthItClientHttpResponse<Void> clearAllLoginFailures(RequestOptions requestOptions) {
    // addPathSegments splits its argument on slashes, while addPathSegment encodes the realm as
    // one segment, so a slash inside the realm is escaped instead of adding a path level. The
    // environment URL must parse as http or https, because HttpUrl.parse returns null otherwise.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("attack-detection/brute-force/users")
        .build();
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("DELETE", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    // The shared client is used unless the caller set a timeout; in that case a client built for
    // that timeout handles only this call.
    OkHttpClient client = clientOptions.httpClient();
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    // try-with-resources closes the response on every path, including the throws below.
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // A successful DELETE carries no payload, so the body is null and callers read status and
        // headers from the wrapped response.
        return new AuthItClientHttpResponse<>(null, response);
      }
      // A response body can be read only once, so it is captured here and reused by both the typed
      // and the generic error paths; a missing body is treated as an empty JSON object.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // Only 403 gets a typed error, and only when its body parses; every other code falls out
        // of the switch to the generic exception.
        switch (response.code()) {
          case 403:
            throw new ForbiddenError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
        }
      } catch (JsonProcessingException ignored) {
        // unable to map error response, throwing generic error
      }
      // If the body is not JSON, readValue throws a JsonProcessingException, which is an
      // IOException, so the catch below reports it as a network error.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<Map<String, Object>> userLockoutStatus(String userId) {
    return userLockoutStatus(userId, null);
  }

  public AuthItClientHttpResponse<Map<String, Object>> userLockoutStatus(
      String userId, RequestOptions requestOptions) {
    // For user u1 in realm acme the path ends in
    // admin/realms/acme/attack-detection/brute-force/users/u1, with userId encoded as a single
    // segment.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("attack-detection/brute-force/users")
        .addPathSegment(userId)
        .build();
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("GET", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    OkHttpClient client = clientOptions.httpClient();
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // The status is decoded into a string-keyed map, so nested values arrive as Jackson's
        // default maps, lists, numbers and strings.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<Map<String, Object>>() {}),
            response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // This endpoint has no typed errors, so every non-2xx code, 403 included, surfaces as
      // AuthItApiException.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<Void> clearUserLoginFailures(String userId) {
    return clearUserLoginFailures(userId, null);
  }

  public AuthItClientHttpResponse<Void> clearUserLoginFailures(
      String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("attack-detection/brute-force/users")
        .addPathSegment(userId)
        .build();
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("DELETE", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    OkHttpClient client = clientOptions.httpClient();
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // Same mapping as clearAllLoginFailures: a 403 with a body that parses yields
        // ForbiddenError, and anything else yields the generic exception.
        switch (response.code()) {
          case 403:
            throw new ForbiddenError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
        }
      } catch (JsonProcessingException ignored) {
        // unable to map error response, throwing generic error
      }
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }
}
