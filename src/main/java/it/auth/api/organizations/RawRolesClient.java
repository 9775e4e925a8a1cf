/*
 * Wraps an organization role REST API in blocking HTTP calls and returns each decoded result
 * together with the raw OkHttp response. Every operation has a short overload that fills in
 * defaults and a full overload that takes RequestOptions. The full overload builds a URL under
 * realms/{realm} from the shared ClientOptions, attaches headers, picks an HTTP client, executes
 * the call and maps the outcome. A 2xx status yields a decoded value or null, and other statuses
 * become exceptions carrying the parsed JSON error body; some write operations first try
 * status-specific error types. No call depends on another, so they can be made in any order.
 */
package it.auth.api.organizations;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import it.auth.api.core.AuthItApiException;
import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.AuthItException;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.MediaTypes;
import it.auth.api.core.ObjectMappers;
import it.auth.api.core.RequestOptions;
import it.auth.api.errors.BadRequestError;
import it.auth.api.errors.ConflictError;
import it.auth.api.errors.ForbiddenError;
import it.auth.api.types.OrganizationRoleRepresentation;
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
 * Each public method maps to exactly one HTTP request, and the class holds no state besides its
 * options.
 */
public class RawRolesClient {
  /**
   * Read again on every call for the base URL, realm name, headers and HTTP client; nothing
   * derived from it is cached in this class.
   */
  protected final ClientOptions clientOptions;

  public RawRolesClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  /**
   * Delegates with null options, so only the default client and the headers from clientOptions are
   * used.
   */
  public AuthItClientHttpResponse<List<OrganizationRoleRepresentation>> getOrganizationRoles(
      String orgId) {
    return getOrganizationRoles(orgId, null);
  }

  public AuthItClientHttpResponse<List<OrganizationRoleRepresentation>> getOrganizationRoles(
      String orgId, RequestOptions requestOptions) {
    // addPathSegment percent-encodes its argument as a single segment, so an orgId like a/b
    // becomes a%2Fb rather than an extra path level. addPathSegments splits on slashes, which only
    // matters for the fixed literals. Any path already in the base URL stays in front of realms.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("roles")
        .build();
    // OkHttp requires a null body for GET. addHeader appends rather than replaces, so an Accept
    // entry already in the option headers would be sent alongside this one.
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("GET", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    // The shared client is used unless the caller set a timeout, in which case
    // clientOptions.httpClientWithTimeout supplies the client for this request.
    OkHttpClient client = clientOptions.httpClient();
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    // execute() blocks until the response arrives. The try-with-resources closes the response and
    // frees its connection on every exit, including the throws below.
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      // isSuccessful covers codes 200 through 299. The anonymous TypeReference keeps the generic
      // element type; a plain List.class would leave the list filled with maps instead of role
      // objects.
      if (response.isSuccessful()) {
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<OrganizationRoleRepresentation>>() {}),
            response);
      }
      // When there is no body, "{}" stands in so the error payload still parses, as an empty map.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // Every non-2xx status ends here with its code and the body parsed as a generic JSON value
      // such as a map, list, string or number. Example: a 404 throws with status 404 and the
      // server's error object.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      // Covers transport failures and also decoding failures, because Jackson's parse exceptions
      // are IOExceptions as well.
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  /**
   * Sends a role built from an empty builder, so only the defaults OrganizationRoleRepresentation
   * gives its fields go out.
   */
  public AuthItClientHttpResponse<Void> createOrganizationRole(String orgId) {
    return createOrganizationRole(orgId, OrganizationRoleRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> createOrganizationRole(
      String orgId, OrganizationRoleRepresentation request) {
    return createOrganizationRole(orgId, request, null);
  }

  /**
   * Creates a role by POSTing the JSON-serialized representation to orgs/{orgId}/roles. Success
   * returns no decoded value, only the raw response.
   */
  public AuthItClientHttpResponse<Void> createOrganizationRole(
      String orgId, OrganizationRoleRepresentation request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("roles")
        .build();
    RequestBody body;
    try {
      // Serialization runs before any network work, so a representation Jackson cannot write fails
      // with AuthItException and no request is sent.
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
      // A 2xx body is not decoded; the value slot is null and callers read the status or headers
      // from the wrapped response.
      if (response.isSuccessful()) {
        return new AuthItClientHttpResponse<>(null, response);
      }
      // The body is read into a string once here and reused by every parse below, because an
      // OkHttp body can be consumed only once.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // Only 400, 403 and 409 have dedicated error types. The switch has no default, so other
        // codes such as 404 or 500 fall through to the generic exception below.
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
      // Reached for unmapped status codes, or when parsing the body for a mapped code failed.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  /**
   * Delegates with null options, using the default client and headers.
   */
  public AuthItClientHttpResponse<OrganizationRoleRepresentation> getRole(
      String orgId, String name) {
    return getRole(orgId, name, null);
  }

  /**
   * Reads one role addressed by its name as the last path segment and decodes a 2xx body into a
   * single OrganizationRoleRepresentation. Example: orgId o1 and name admin give GET
   * .../realms/{realm}/orgs/o1/roles/admin, and a name with a space is sent as %20 inside that one
   * segment.
   */
  public AuthItClientHttpResponse<OrganizationRoleRepresentation> getRole(
      String orgId, String name, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("roles")
        .addPathSegment(name)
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
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), OrganizationRoleRepresentation.class),
            response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // This read path has no status-specific errors; every non-2xx status, 403 included, becomes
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

  /**
   * Sends a role from an empty builder as the replacement body.
   */
  public AuthItClientHttpResponse<Void> updateRole(String orgId, String name) {
    return updateRole(orgId, name, OrganizationRoleRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> updateRole(
      String orgId, String name, OrganizationRoleRepresentation request) {
    return updateRole(orgId, name, request, null);
  }

  /**
   * Updates a named role with PUT and sends the full serialized representation. The URL is the
   * same one getRole and deleteRole build.
   */
  public AuthItClientHttpResponse<Void> updateRole(
      String orgId, String name, OrganizationRoleRepresentation request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("roles")
        .addPathSegment(name)
        .build();
    RequestBody body;
    try {
      // As in createOrganizationRole, a serialization failure stops the call before any request is
      // made.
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
        // For updates only 403 and 409 are mapped. A 400 here takes the generic path and is thrown
        // as AuthItApiException with status 400.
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

  /**
   * Delegates with null options, using the default client and headers.
   */
  public AuthItClientHttpResponse<Void> deleteRole(String orgId, String name) {
    return deleteRole(orgId, name, null);
  }

  /**
   * Deletes a named role with a bodyless DELETE, which OkHttp accepts. A 2xx reply yields a null
   * value with the raw response.
   */
  public AuthItClientHttpResponse<Void> deleteRole(
      String orgId, String name, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("roles")
        .addPathSegment(name)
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
        // Only 403 has its own error type. A 404 for an unknown role, for example, becomes
        // AuthItApiException with code 404.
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

  /**
   * Delegates with null options, using the default client and headers.
   */
  public AuthItClientHttpResponse<List<UserRepresentation>> getUserOrganizationRoles(
      String orgId, String name) {
    return getUserOrganizationRoles(orgId, name, null);
  }

  /**
   * Lists the users holding a named role of an organization. The path appends users after
   * roles/{name}, and a 2xx array decodes into UserRepresentation elements.
   */
  public AuthItClientHttpResponse<List<UserRepresentation>> getUserOrganizationRoles(
      String orgId, String name, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("roles")
        .addPathSegment(name)
        .addPathSegments("users")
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
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<UserRepresentation>>() {}),
            response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // No status is mapped to a specific error type here; every non-2xx code goes to the generic
      // exception.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  /**
   * Delegates with null options, using the default client and headers.
   */
  public AuthItClientHttpResponse<Void> hasOrganizationRole(
      String orgId, String name, String userId) {
    return hasOrganizationRole(orgId, name, userId, null);
  }

  /**
   * Checks one user against a role with GET .../roles/{name}/users/{userId}, and the answer lies
   * only in the status. A 2xx returns a null value, while any other status reaches the caller as
   * AuthItApiException rather than as a value.
   */
  public AuthItClientHttpResponse<Void> hasOrganizationRole(
      String orgId, String name, String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("roles")
        .addPathSegment(name)
        .addPathSegments("users")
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
      // No body is decoded; the status on the wrapped response is the result.
      if (response.isSuccessful()) {
        return new AuthItClientHttpResponse<>(null, response);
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

  /**
   * Delegates with null options, using the default client and headers.
   */
  public AuthItClientHttpResponse<Void> grantOrganizationRole(
      String orgId, String name, String userId) {
    return grantOrganizationRole(orgId, name, userId, null);
  }

  /**
   * Grants a role to a user with PUT on the same user path that hasOrganizationRole reads. A 2xx
   * reply carries no decoded value.
   */
  public AuthItClientHttpResponse<Void> grantOrganizationRole(
      String orgId, String name, String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("roles")
        .addPathSegment(name)
        .addPathSegments("users")
        .addPathSegment(userId)
        .build();
    // OkHttp rejects a PUT with a null body, so an empty one is passed. Its null media type means
    // no Content-Type comes from the body, and unlike updateRole none is added here.
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("PUT", RequestBody.create("", null))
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
      // Only 403 has its own error type. Other failures, including a 404 for an unknown user or
      // role, become AuthItApiException.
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

  /**
   * Delegates with null options, using the default client and headers.
   */
  public AuthItClientHttpResponse<Void> revokeOrganizationRole(
      String orgId, String name, String userId) {
    return revokeOrganizationRole(orgId, name, userId, null);
  }

  /**
   * Revokes a role from a user with a bodyless DELETE on the same user path used to grant and
   * check it.
   */
  public AuthItClientHttpResponse<Void> revokeOrganizationRole(
      String orgId, String name, String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("roles")
        .addPathSegment(name)
        .addPathSegments("users")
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
        // As with granting, only 403 is mapped, and every other non-2xx code takes the generic
        // path.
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

  /**
   * userId comes first here, unlike every other method in the class, where orgId leads.
   */
  public AuthItClientHttpResponse<List<OrganizationRoleRepresentation>> listOrganizationRoles(
      String userId, String orgId) {
    return listOrganizationRoles(userId, orgId, null);
  }

  /**
   * Lists one user's roles within one organization, with the path starting from users/{userId} and
   * then orgs/{orgId}/roles. Example: userId u1 and orgId o1 give GET
   * .../realms/{realm}/users/u1/orgs/o1/roles, a different resource from getUserOrganizationRoles
   * for the same ids.
   */
  public AuthItClientHttpResponse<List<OrganizationRoleRepresentation>> listOrganizationRoles(
      String userId, String orgId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("roles")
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
        // Decodes the array into role objects through the same TypeReference approach as
        // getOrganizationRoles, so an empty array gives an empty list.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<OrganizationRoleRepresentation>>() {}),
            response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      // Transport failures and body decoding errors both end here and are wrapped the same way.
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }
}
