/*
 * Ends sessions in a realm through two admin endpoints: a POST to logout-all that returns a
 * GlobalRequestResult, and a DELETE of one session by id with an optional isOffline flag. Each
 * short overload fills in defaults and delegates to the full method. The full method builds the
 * URL from clientOptions' environment URL and realm and sends clientOptions' headers plus Accept.
 * It maps 403 to ForbiddenError, other non-2xx codes to AuthItApiException, and IOException to
 * AuthItException.
 */
package it.auth.api;

import com.fasterxml.jackson.core.JsonProcessingException;

import it.auth.api.core.AuthItApiException;
import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.AuthItException;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.ObjectMappers;
import it.auth.api.core.QueryStringMapper;
import it.auth.api.core.RequestOptions;
import it.auth.api.errors.ForbiddenError;
import it.auth.api.types.GlobalRequestResult;
import it.auth.api.types.RemoveUserSessionRequest;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RawSessionsClient {
  protected final ClientOptions clientOptions;

  public RawSessionsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  public AuthItClientHttpResponse<GlobalRequestResult> removeAllSessions() {
    return removeAllSessions(null);
  }

  public AuthItClientHttpResponse<GlobalRequestResult> removeAllSessions(
      RequestOptions requestOptions) {
    // logout-all sits directly under the realm, not under a sessions segment.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("logout-all")
        .build();
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("POST", RequestBody.create("", null))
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
        // The success body is read as one GlobalRequestResult object. A body of another shape
        // throws and ends as an AuthItException.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), GlobalRequestResult.class),
            response);
      }
      // An error response with no body falls back to "{}", so the ForbiddenError or generic error
      // then carries an empty map.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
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

  public AuthItClientHttpResponse<Void> removeUserSession(String session) {
    return removeUserSession(session, RemoveUserSessionRequest.builder().build());
  }

  public AuthItClientHttpResponse<Void> removeUserSession(
      String session, RemoveUserSessionRequest request) {
    return removeUserSession(session, request, null);
  }

  public AuthItClientHttpResponse<Void> removeUserSession(
      String session, RemoveUserSessionRequest request, RequestOptions requestOptions) {
    // The session id is encoded as a single path segment after sessions, so a slash inside it is
    // escaped rather than splitting the path.
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("sessions")
        .addPathSegment(session);
    // isOffline is sent only when set. Without it, the URL has no query string at all.
    if (request.getIsOffline().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "isOffline", request.getIsOffline().get(), false);
    }
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl.build())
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
