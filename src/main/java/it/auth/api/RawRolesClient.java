/*
 * Calls the role endpoints under admin/realms/{realm}/roles with blocking OkHttp requests and
 * returns each parsed JSON body together with the raw Response in an AuthItClientHttpResponse.
 * Every operation has short overloads that fill in an empty request from its builder or null
 * RequestOptions and then delegate to the full method. The full method builds the URL from
 * clientOptions' environment URL and realm, attaches clientOptions' headers plus Accept, picks an
 * HTTP client and executes. A non-2xx status becomes a typed error for the codes a write operation
 * lists, or an AuthItApiException otherwise, and an IOException becomes an AuthItException.
 */
package it.auth.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import it.auth.api.core.AuthItApiException;
import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.AuthItException;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.MediaTypes;
import it.auth.api.core.ObjectMappers;
import it.auth.api.core.QueryStringMapper;
import it.auth.api.core.RequestOptions;
import it.auth.api.errors.BadRequestError;
import it.auth.api.errors.ConflictError;
import it.auth.api.errors.ForbiddenError;
import it.auth.api.types.GetRolesRequest;
import it.auth.api.types.GetUsersByRoleRequest;
import it.auth.api.types.RoleRepresentation;
import it.auth.api.types.UserRepresentation;

import java.io.IOException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds no state besides clientOptions. Each call builds a fresh Request and closes its own
 * Response before it returns or throws.
 */
public class RawRolesClient {
  /**
   * Supplies the base URL, realm, headers and HTTP clients. It is read on every call rather than
   * copied, so each request uses whatever it returns at that moment.
   */
  protected final ClientOptions clientOptions;

  public RawRolesClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  /**
   * Uses a GetRolesRequest built with no fields set, and default request options.
   */
  public AuthItClientHttpResponse<List<RoleRepresentation>> getRoles() {
    return getRoles(GetRolesRequest.builder().build());
  }

  public AuthItClientHttpResponse<List<RoleRepresentation>> getRoles(GetRolesRequest request) {
    return getRoles(request, null);
  }

  /**
   * Lists the realm's roles with a GET to .../roles and optional filters, and reads the response
   * body as a JSON array of RoleRepresentation.
   */
  public AuthItClientHttpResponse<List<RoleRepresentation>> getRoles(
      GetRolesRequest request, RequestOptions requestOptions) {
    // HttpUrl.parse returns null for a string that is not an absolute http or https URL, so the
    // environment URL must be one or newBuilder throws a NullPointerException. addPathSegments
    // splits "admin/realms" at its slash into two segments, while addPathSegment encodes the realm
    // as exactly one segment.
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("roles");
    // Each filter is appended only when present, so an unset field leaves its parameter out of the
    // URL. For example, with only first and max set, only those two parameters are added.
    if (request.getBriefRepresentation().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "briefRepresentation", request.getBriefRepresentation().get(), false);
    }
    if (request.getFirst().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "first", request.getFirst().get(), false);
    }
    if (request.getMax().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "max", request.getMax().get(), false);
    }
    if (request.getSearch().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "search", request.getSearch().get(), false);
    }
    // GET takes a null body. Headers.of builds the header set from clientOptions' map, and
    // addHeader then appends Accept, so an Accept value already in the map stays alongside it
    // instead of being replaced.
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl.build())
        .method("GET", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    // The per-request timeout client is used only when options are given and carry a timeout.
    // Otherwise the client from clientOptions is used as is.
    OkHttpClient client = clientOptions.httpClient();
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    // try-with-resources closes the Response, and with it the connection, on every exit from this
    // block, so the body has to be read into memory before the method returns.
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // The anonymous TypeReference subclass keeps the List<RoleRepresentation> element type at
        // runtime, so Jackson builds RoleRepresentation objects rather than plain maps.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<RoleRepresentation>>() {}),
            response);
      }
      // A response body can be read only once, so it is kept as a string here. A missing body is
      // replaced by "{}", which parses to an empty map, so a bodiless error still parses.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // On an error body that is not JSON, readValue throws JsonProcessingException, which is an
      // IOException. That case therefore lands in the catch below as an AuthItException instead of
      // this exception.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      // Connection failures, timeouts and body read errors all arrive here as IOException and are
      // wrapped with the cause kept.
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  /**
   * Posts a RoleRepresentation built with no fields set.
   */
  public AuthItClientHttpResponse<Void> createRole() {
    return createRole(RoleRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> createRole(RoleRepresentation request) {
    return createRole(request, null);
  }

  /**
   * Creates a role by POSTing the serialized RoleRepresentation to .../roles. Success carries no
   * parsed body, only the Response.
   */
  public AuthItClientHttpResponse<Void> createRole(
      RoleRepresentation request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("roles")
        .build();
    RequestBody body;
    try {
      // Serialization happens before any request is built, so a value Jackson cannot write fails
      // here without any network traffic.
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
        // A 2xx reply stores null as the body value, so callers read the status and headers from
        // the Response.
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // Each case throws, so there is no fall-through. A status that is not listed, such as 404,
        // leaves the switch and reaches the generic exception below. For example, a 409 with body
        // {"a":1} becomes a ConflictError holding a map with key a.
        switch (response.code()) {
          case 400:
            throw new BadRequestError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
          case 403:
            throw new ForbiddenError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
          case 409:
            throw new ConflictError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
        }
      } catch (JsonProcessingException ignored) {
        // unable to map error response, throwing generic error
      }
      // If parsing failed inside the switch, the same string is parsed again here and fails the
      // same way, so that case ends in the outer catch.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<RoleRepresentation> getRole(String roleName) {
    return getRole(roleName, null);
  }

  /**
   * roleName goes through addPathSegment, so it is percent-encoded as one segment: "a/b" becomes
   * .../roles/a%2Fb, not two path levels.
   */
  public AuthItClientHttpResponse<RoleRepresentation> getRole(
      String roleName, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("roles")
        .addPathSegment(roleName)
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
        // Parses a single RoleRepresentation object. If a 2xx body does not have that JSON shape,
        // readValue throws and the caller gets an AuthItException through the IOException catch.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), RoleRepresentation.class),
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

  public AuthItClientHttpResponse<Void> updateRole(String roleName) {
    // Sends a RoleRepresentation built with no fields set as the PUT body.
    return updateRole(roleName, RoleRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> updateRole(String roleName, RoleRepresentation request) {
    return updateRole(roleName, request, null);
  }

  /**
   * Replaces a role by PUTting the serialized RoleRepresentation to .../roles/{roleName}. Only 403
   * and 409 get typed errors here, so a 400 becomes an AuthItApiException.
   */
  public AuthItClientHttpResponse<Void> updateRole(
      String roleName, RoleRepresentation request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("roles")
        .addPathSegment(roleName)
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
        .method("PUT", body)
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
          case 409:
            throw new ConflictError(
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

  public AuthItClientHttpResponse<Void> deleteRole(String roleName) {
    return deleteRole(roleName, null);
  }

  /**
   * Sends a DELETE with a null body, which OkHttp allows for this method. Only 403 is mapped to a
   * typed error.
   */
  public AuthItClientHttpResponse<Void> deleteRole(String roleName, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("roles")
        .addPathSegment(roleName)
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

  public AuthItClientHttpResponse<List<UserRepresentation>> getUsersByRole(String roleName) {
    return getUsersByRole(roleName, GetUsersByRoleRequest.builder().build());
  }

  public AuthItClientHttpResponse<List<UserRepresentation>> getUsersByRole(
      String roleName, GetUsersByRoleRequest request) {
    return getUsersByRole(roleName, request, null);
  }

  /**
   * Lists the users that hold the role with a GET to .../roles/{roleName}/users. It takes
   * briefRepresentation, first and max as optional parameters, but not search.
   */
  public AuthItClientHttpResponse<List<UserRepresentation>> getUsersByRole(
      String roleName, GetUsersByRoleRequest request, RequestOptions requestOptions) {
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("roles")
        .addPathSegment(roleName)
        .addPathSegments("users");
    if (request.getBriefRepresentation().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "briefRepresentation", request.getBriefRepresentation().get(), false);
    }
    if (request.getFirst().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "first", request.getFirst().get(), false);
    }
    if (request.getMax().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "max", request.getMax().get(), false);
    }
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl.build())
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
        // The element type is UserRepresentation, not RoleRepresentation, even though the path is
        // under roles.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<UserRepresentation>>() {}),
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
