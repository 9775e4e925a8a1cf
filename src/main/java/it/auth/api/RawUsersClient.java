/*
 * Calls the user endpoints of a realm with blocking OkHttp requests: create, count, fetch, update,
 * delete and list users, send action and verification emails, impersonate, log out, read sessions
 * and organizations, and request a magic link. Most paths start with admin/realms/{realm}. The
 * organizations and magic-link calls use realms/{realm` instead, and the list call uses
 * ext-admin/users under the admin path. Each operation's short overloads fill in an empty request
 * or null RequestOptions and delegate to a full method that builds the URL, adds clientOptions'
 * headers, picks a client and executes. Non-2xx replies become typed errors for the codes that
 * method lists, otherwise AuthItApiException, and IOException becomes AuthItException.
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
import it.auth.api.errors.InternalServerError;
import it.auth.api.types.CountUsersRequest;
import it.auth.api.types.GetAdminRealmsRealmExtAdminUsersRequest;
import it.auth.api.types.GetUserRequest;
import it.auth.api.types.MagicLinkRequest;
import it.auth.api.types.OrganizationRepresentation;
import it.auth.api.types.SendActionEmailRequest;
import it.auth.api.types.SendVerifyEmailRequest;
import it.auth.api.types.UserRepresentation;
import it.auth.api.types.UserSessionRepresentation;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds only clientOptions. Every method reads the base URL, realm, headers and HTTP client from
 * it afresh.
 */
public class RawUsersClient {
  protected final ClientOptions clientOptions;

  public RawUsersClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  /**
   * Posts a UserRepresentation built with no fields set.
   */
  public AuthItClientHttpResponse<Void> createUser() {
    return createUser(UserRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> createUser(UserRepresentation request) {
    return createUser(request, null);
  }

  /**
   * Creates a user with a POST to admin/realms/{realm}/users. Success stores null as the body
   * value and returns only the Response.
   */
  public AuthItClientHttpResponse<Void> createUser(
      UserRepresentation request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .build();
    RequestBody body;
    try {
      // The request is serialized to bytes up front. A JsonProcessingException here becomes a
      // serialization AuthItException before any network call, separate from the network-error
      // wrapping further down.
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
    // The default client is swapped for one with the requested timeout only when requestOptions is
    // non-null and its timeout is present.
    OkHttpClient client = clientOptions.httpClient();
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        return new AuthItClientHttpResponse<>(null, response);
      }
      // The body is read into this string once, so the switch and the generic exception can each
      // parse it. The "{}" fallback makes a bodiless error parse as an empty map.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // 400, 403 and 409 each throw their own type, and any other non-2xx status falls through
        // to AuthItApiException. For example, a 400 with body {"a":1} becomes a BadRequestError
        // carrying a map with key a.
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
      // A non-JSON error body gets here after the typed-error attempt was ignored. It fails to
      // parse a second time, and the outer catch turns it into an AuthItException.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<Integer> countUsers() {
    return countUsers(CountUsersRequest.builder().build());
  }

  public AuthItClientHttpResponse<Integer> countUsers(CountUsersRequest request) {
    return countUsers(request, null);
  }

  /**
   * Counts users matching the optional search, username, email and enabled filters with a GET to
   * admin/realms/{realm}/users/count.
   */
  public AuthItClientHttpResponse<Integer> countUsers(
      CountUsersRequest request, RequestOptions requestOptions) {
    // addPathSegments splits "users/count" at the slash, giving two segments after the realm.
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users/count");
    // The filters are independent. Each one that is present adds its own parameter, so setting
    // only username and enabled sends just those two.
    if (request.getSearch().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "search", request.getSearch().get(), false);
    }
    if (request.getUsername().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "username", request.getUsername().get(), false);
    }
    if (request.getEmail().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "email", request.getEmail().get(), false);
    }
    if (request.getEnabled().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "enabled", request.getEnabled().get(), false);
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
        // The success body is read as a bare JSON number, so a body of 42 yields Integer 42. A
        // body that is not a number throws and becomes an AuthItException.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), Integer.class),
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

  public AuthItClientHttpResponse<UserRepresentation> getUser(String userId) {
    return getUser(userId, GetUserRequest.builder().build());
  }

  public AuthItClientHttpResponse<UserRepresentation> getUser(
      String userId, GetUserRequest request) {
    return getUser(userId, request, null);
  }

  /**
   * Fetches one user by id with a GET to .../users/{userId}. userProfileMetadata is the only
   * optional query parameter.
   */
  public AuthItClientHttpResponse<UserRepresentation> getUser(
      String userId, GetUserRequest request, RequestOptions requestOptions) {
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId);
    // userProfileMetadata is added only when present. Otherwise the URL has no query string.
    if (request.getUserProfileMetadata().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "userProfileMetadata", request.getUserProfileMetadata().get(), false);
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
        // The body is parsed as one UserRepresentation. Every non-2xx status, including a missing
        // user, takes the generic AuthItApiException path, because this method has no typed-error
        // switch.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), UserRepresentation.class),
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

  public AuthItClientHttpResponse<Void> updateUser(String userId) {
    // Sends an update whose body is a UserRepresentation built with no fields set.
    return updateUser(userId, UserRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> updateUser(String userId, UserRepresentation request) {
    return updateUser(userId, request, null);
  }

  /**
   * Replaces the user's data by PUTting the serialized UserRepresentation to .../users/{userId}.
   * It maps 400, 403 and 409 the same way createUser does.
   */
  public AuthItClientHttpResponse<Void> updateUser(
      String userId, UserRepresentation request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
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
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<Void> deleteUser(String userId) {
    return deleteUser(userId, null);
  }

  /**
   * Deletes a user by id with a DELETE and a null body. Only 403 gets a typed error.
   */
  public AuthItClientHttpResponse<Void> deleteUser(String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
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
   * There is no overload without a request, because both the query parameters and the JSON body
   * come from the request object.
   */
  public AuthItClientHttpResponse<Void> sendActionEmail(
      String userId, SendActionEmailRequest request) {
    return sendActionEmail(userId, request, null);
  }

  /**
   * Asks for an actions email for the user with a PUT to .../users/{userId}/execute-actions-email.
   * client_id, lifespan and redirect_uri go in the query, and request.getBody() goes in the JSON
   * body.
   */
  public AuthItClientHttpResponse<Void> sendActionEmail(
      String userId, SendActionEmailRequest request, RequestOptions requestOptions) {
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
        .addPathSegments("execute-actions-email");
    // The query names are written out here with underscores, independent of the Java getter names.
    // Each is added only when its value is present.
    if (request.getClientId().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "client_id", request.getClientId().get(), false);
    }
    if (request.getLifespan().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "lifespan", request.getLifespan().get(), false);
    }
    if (request.getRedirectUri().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "redirect_uri", request.getRedirectUri().get(), false);
    }
    RequestBody body;
    try {
      // Only request.getBody() is serialized. The client id, lifespan and redirect URI read above
      // go only into the URL.
      body = RequestBody.create(
          ObjectMappers.JSON_MAPPER.writeValueAsBytes(request.getBody()), MediaTypes.APPLICATION_JSON);
    } catch (JsonProcessingException e) {
      throw new AuthItException("Failed to serialize request", e);
    }
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl.build())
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
        // Besides 400 and 403, this method maps 500 to InternalServerError. Only this method and
        // sendVerifyEmail do that, so elsewhere a 500 becomes AuthItApiException.
        switch (response.code()) {
          case 400:
            throw new BadRequestError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
          case 403:
            throw new ForbiddenError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
          case 500:
            throw new InternalServerError(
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

  public AuthItClientHttpResponse<Map<String, Object>> impersonateUser(String userId) {
    return impersonateUser(userId, null);
  }

  /**
   * Starts impersonation with an empty POST to .../users/{userId}/impersonation and returns the
   * JSON object as a string-keyed map.
   */
  public AuthItClientHttpResponse<Map<String, Object>> impersonateUser(
      String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
        .addPathSegments("impersonation")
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
        // The TypeReference keeps Map<String, Object> at runtime. Nested JSON objects and arrays
        // come back as Jackson's default maps and lists.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<Map<String, Object>>() {}),
            response);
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

  public AuthItClientHttpResponse<Void> removeUserSessions(String userId) {
    return removeUserSessions(userId, null);
  }

  /**
   * Sends an empty POST to .../users/{userId}/logout. Success returns only the Response with a
   * null body value, and only 403 gets a typed error.
   */
  public AuthItClientHttpResponse<Void> removeUserSessions(
      String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
        .addPathSegments("logout")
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

  public AuthItClientHttpResponse<Void> sendVerifyEmail(String userId) {
    return sendVerifyEmail(userId, SendVerifyEmailRequest.builder().build());
  }

  public AuthItClientHttpResponse<Void> sendVerifyEmail(
      String userId, SendVerifyEmailRequest request) {
    return sendVerifyEmail(userId, request, null);
  }

  /**
   * Takes the same three optional query parameters as sendActionEmail but sends no JSON body. The
   * PUT carries an empty body, and no Content-Type header is added here.
   */
  public AuthItClientHttpResponse<Void> sendVerifyEmail(
      String userId, SendVerifyEmailRequest request, RequestOptions requestOptions) {
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
        .addPathSegments("send-verify-email");
    if (request.getClientId().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "client_id", request.getClientId().get(), false);
    }
    if (request.getLifespan().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "lifespan", request.getLifespan().get(), false);
    }
    if (request.getRedirectUri().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "redirect_uri", request.getRedirectUri().get(), false);
    }
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl.build())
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
      try {
        // Only 400, 403 and 500 are typed here. Any other non-2xx code goes to the generic
        // exception below.
        switch (response.code()) {
          case 400:
            throw new BadRequestError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
          case 403:
            throw new ForbiddenError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
          case 500:
            throw new InternalServerError(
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

  public AuthItClientHttpResponse<List<UserSessionRepresentation>> getUserSessions(String userId) {
    return getUserSessions(userId, null);
  }

  /**
   * Reads the user's sessions as a JSON array of UserSessionRepresentation. There are no typed
   * errors, so every non-2xx status becomes an AuthItApiException.
   */
  public AuthItClientHttpResponse<List<UserSessionRepresentation>> getUserSessions(
      String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
        .addPathSegments("sessions")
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
        // The TypeReference keeps the UserSessionRepresentation element type at runtime, so each
        // array entry is bound to that class.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<UserSessionRepresentation>>() {}),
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

  public AuthItClientHttpResponse<List<OrganizationRepresentation>> getUserOrganizations(
      String userId) {
    return getUserOrganizations(userId, null);
  }

  /**
   * Lists the user's organizations with a GET to realms/{realm}/users/{userId}/orgs. The path
   * starts with realms, not admin/realms.
   */
  public AuthItClientHttpResponse<List<OrganizationRepresentation>> getUserOrganizations(
      String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("users")
        .addPathSegment(userId)
        .addPathSegments("orgs")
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
        // The body is read as a JSON array of OrganizationRepresentation. A body of another shape
        // throws and is wrapped as an AuthItException.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<OrganizationRepresentation>>() {}),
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

  public AuthItClientHttpResponse<Void> createMagicLink(MagicLinkRequest request) {
    return createMagicLink(request, null);
  }

  /**
   * Posts the serialized MagicLinkRequest to realms/{realm}/magic-link, outside the admin path.
   * 400 and 403 get typed errors.
   */
  public AuthItClientHttpResponse<Void> createMagicLink(
      MagicLinkRequest request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("magic-link")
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
      // The response body is not parsed on success. The result holds null as its value and the raw
      // Response.
      if (response.isSuccessful()) {
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        switch (response.code()) {
          case 400:
            throw new BadRequestError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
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

  public AuthItClientHttpResponse<List<UserRepresentation>> getUsers() {
    return getUsers(GetAdminRealmsRealmExtAdminUsersRequest.builder().build());
  }

  public AuthItClientHttpResponse<List<UserRepresentation>> getUsers(
      GetAdminRealmsRealmExtAdminUsersRequest request) {
    return getUsers(request, null);
  }

  /**
   * Lists users with a GET to admin/realms/{realm}/ext-admin/users and up to six optional filters.
   * Unlike countUsers, it also takes first and max.
   */
  public AuthItClientHttpResponse<List<UserRepresentation>> getUsers(
      GetAdminRealmsRealmExtAdminUsersRequest request, RequestOptions requestOptions) {
    // addPathSegments splits "ext-admin/users" into two segments after the realm.
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("ext-admin/users");
    if (request.getSearch().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "search", request.getSearch().get(), false);
    }
    if (request.getUsername().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "username", request.getUsername().get(), false);
    }
    if (request.getEmail().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "email", request.getEmail().get(), false);
    }
    if (request.getEnabled().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "enabled", request.getEnabled().get(), false);
    }
    // first and max are added only when set. For example, first=20 with max=10 sends both, and
    // leaving both unset adds neither.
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
        // The TypeReference keeps List<UserRepresentation> at runtime so each element is bound to
        // UserRepresentation.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<UserRepresentation>>() {}),
            response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // Every non-2xx reply here ends as an AuthItApiException, because this method has no
      // typed-error switch.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      // Any IOException from executing the call or reading and parsing the body is wrapped here
      // with its cause kept.
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }
}
