/*
 * Makes blocking HTTP calls for a user's realm-level role mappings: reading them, adding or
 * removing a list of roles, and listing the roles still available. Each method builds its URL from
 * the configured base URL and realm, adds headers from ClientOptions, and picks a per-request
 * timeout client when one is asked for. It then maps the response to an AuthItClientHttpResponse
 * or to an exception. Each one-argument or two-argument overload passes null options to the full
 * form.
 */
package it.auth.api.roles;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import it.auth.api.core.AuthItApiException;
import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.AuthItException;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.MediaTypes;
import it.auth.api.core.ObjectMappers;
import it.auth.api.core.RequestOptions;
import it.auth.api.errors.ForbiddenError;
import it.auth.api.types.RoleRepresentation;

import java.io.IOException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RawMappingsClient {
  protected final ClientOptions clientOptions;

  public RawMappingsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  public AuthItClientHttpResponse<List<RoleRepresentation>> getRoleMappings(String userId) {
    // Null options mean the default headers and the default OkHttpClient, since every timeout
    // check first tests requestOptions != null.
    return getRoleMappings(userId, null);
  }

  public AuthItClientHttpResponse<List<RoleRepresentation>> getRoleMappings(
      String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
        .addPathSegments("role-mappings/realm")
        .build();
    // The shared headers come first and Accept is appended after them. addHeader adds a value
    // rather than replacing one, so an Accept already among the shared headers would be sent
    // twice.
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("GET", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    OkHttpClient client = clientOptions.httpClient();
    // Only a present timeout swaps in the client from httpClientWithTimeout; otherwise the shared
    // client is used unchanged.
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    // try-with-resources closes the response, and with it the body stream, on every path,
    // including thrown exceptions.
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // string() reads the whole body once, and the result is parsed into a list of roles. A
        // body that is not a JSON array raises JsonProcessingException, which is caught below.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<RoleRepresentation>>() {}),
            response);
      }
      // Falls back to "{}" when there is no body, so the error payload still parses as an empty
      // JSON object.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      // JsonProcessingException extends IOException, so a success or error body that fails to
      // parse also ends up here and is reported under this network-error message.
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<Void> addRoleMappings(
      String userId, List<RoleRepresentation> request) {
    return addRoleMappings(userId, request, null);
  }

  public AuthItClientHttpResponse<Void> addRoleMappings(
      String userId, List<RoleRepresentation> request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
        .addPathSegments("role-mappings/realm")
        .build();
    RequestBody body;
    try {
      // Serialization happens before any request is built. A list Jackson cannot write fails here
      // with AuthItException, and nothing is sent.
      body = RequestBody.create(
          ObjectMappers.JSON_MAPPER.writeValueAsBytes(request), MediaTypes.APPLICATION_JSON);
    } catch (JsonProcessingException e) {
      throw new AuthItException("Failed to serialize request", e);
    }
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("POST", body)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Content-Type", "application/json")
        .addHeader("Accept", "application/json")
        .build();
    OkHttpClient client = clientOptions.httpClient();
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // Any success body is not read; the data slot is null, and the caller gets only the status
        // and headers through the response.
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // Only 403 has its own exception, ForbiddenError. Every other status falls straight
        // through to the generic AuthItApiException.
        switch (response.code()) {
          case 403:
            throw new ForbiddenError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
        }
      } catch (JsonProcessingException ignored) {
        // unable to map error response, throwing generic error
      }
      // If the 403 body could not be parsed, the empty catch above lets control reach this generic
      // throw, which parses the same string again. If that parse fails as well, the outer
      // IOException handler wraps it as AuthItException.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<Void> deleteRoleMappings(
      String userId, List<RoleRepresentation> request) {
    return deleteRoleMappings(userId, request, null);
  }

  public AuthItClientHttpResponse<Void> deleteRoleMappings(
      String userId, List<RoleRepresentation> request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
        .addPathSegments("role-mappings/realm")
        .build();
    RequestBody body;
    try {
      body = RequestBody.create(
          ObjectMappers.JSON_MAPPER.writeValueAsBytes(request), MediaTypes.APPLICATION_JSON);
    } catch (JsonProcessingException e) {
      throw new AuthItException("Failed to serialize request", e);
    }
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("DELETE", body)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Content-Type", "application/json")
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
      // ForbiddenError is thrown without a throws clause, so it is unchecked and neither catch
      // block stops it. This generic throw handles every other non-success status.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<List<RoleRepresentation>> getAvailableRoles(String userId) {
    return getAvailableRoles(userId, null);
  }

  public AuthItClientHttpResponse<List<RoleRepresentation>> getAvailableRoles(
      String userId, RequestOptions requestOptions) {
    // Only the final segments differ from getRoleMappings: role-mappings/realm/available. The
    // available roles are read from that path.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
        .addPathSegments("role-mappings/realm/available")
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
        // Parsed the same way as in getRoleMappings, into a list of roles; this endpoint has no
        // special handling for 403.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<RoleRepresentation>>() {}),
            response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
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
