/*
 * Wraps organization membership endpoints as blocking OkHttp calls. They cover the caller's own
 * organizations, listing and counting an org's members with optional filters, and checking, adding
 * or removing one user. Each method builds a realm-scoped URL, appends query parameters only for
 * filters that are present, adds option headers plus Accept, and uses the shared client or a
 * timeout-specific one. 2xx replies are decoded or give a null Void payload. A 403 on add or
 * remove becomes ForbiddenError, other failures become AuthItApiException, and I/O or JSON errors
 * become AuthItException.
 */
package it.auth.api.organizations;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import it.auth.api.core.AuthItApiException;
import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.AuthItException;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.ObjectMappers;
import it.auth.api.core.QueryStringMapper;
import it.auth.api.core.RequestOptions;
import it.auth.api.errors.ForbiddenError;
import it.auth.api.organizations.types.MembershipsCountMembershipsRequest;
import it.auth.api.organizations.types.MembershipsGetMembershipsRequest;
import it.auth.api.types.MyOrganizationRepresentation;
import it.auth.api.types.UserWithOrgsBriefRepresentation;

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

public class RawMembershipsClient {
  /**
   * Carries the base URL, realm, headers and HTTP clients that every request in this class reads;
   * it is set only in the constructor.
   */
  protected final ClientOptions clientOptions;

  public RawMembershipsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  public AuthItClientHttpResponse<Map<String, MyOrganizationRepresentation>> getMemberInfo() {
    return getMemberInfo(null);
  }

  public AuthItClientHttpResponse<Map<String, MyOrganizationRepresentation>> getMemberInfo(
      RequestOptions requestOptions) {
    // addPathSegments splits "orgs/me" into two segments, so with realm "r" the path is
    // /realms/r/orgs/me and no org id is involved.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs/me")
        .build();
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("GET", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    OkHttpClient client = clientOptions.httpClient();
    // The timeout-specific client is chosen only when options are non-null and carry a timeout.
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    // The response is closed by the try block on every exit, whether a value is returned or an
    // exception is thrown.
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // The TypeReference makes Jackson build a map from string keys to
        // MyOrganizationRepresentation values rather than raw maps. An empty or malformed body
        // throws and ends as AuthItException.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<Map<String, MyOrganizationRepresentation>>() {}),
            response);
      }
      // With no body, "{}" is parsed instead, so the exception still carries an empty map as its
      // payload.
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

  public AuthItClientHttpResponse<List<UserWithOrgsBriefRepresentation>> getMemberships(
      String orgId) {
    // An empty criteria object adds no query parameters. The three-argument form calls getters on
    // request directly, so request must be non-null there.
    return getMemberships(orgId, MembershipsGetMembershipsRequest.builder().build());
  }

  public AuthItClientHttpResponse<List<UserWithOrgsBriefRepresentation>> getMemberships(
      String orgId, MembershipsGetMembershipsRequest request) {
    return getMemberships(orgId, request, null);
  }

  public AuthItClientHttpResponse<List<UserWithOrgsBriefRepresentation>> getMemberships(
      String orgId, MembershipsGetMembershipsRequest request, RequestOptions requestOptions) {
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("members");
    // Each of the five filters is added only when present. With search "bo", max 50 and
    // includeOrgs true, the query carries those three and omits first and excludeAdminAccounts.
    if (request.getSearch().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "search", request.getSearch().get(), false);
    }
    if (request.getFirst().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "first", request.getFirst().get(), false);
    }
    if (request.getMax().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "max", request.getMax().get(), false);
    }
    if (request.getExcludeAdminAccounts().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "excludeAdminAccounts", request.getExcludeAdminAccounts().get(), false);
    }
    if (request.getIncludeOrgs().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "includeOrgs", request.getIncludeOrgs().get(), false);
    }
    // The URL is built from the builder only after all optional parameters have been applied.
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
        // The TypeReference preserves the element type, so each entry becomes a
        // UserWithOrgsBriefRepresentation.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<UserWithOrgsBriefRepresentation>>() {}),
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

  public AuthItClientHttpResponse<Integer> countMemberships(String orgId) {
    // Built with no fields, the count request omits excludeAdminAccounts from the query.
    return countMemberships(orgId, MembershipsCountMembershipsRequest.builder().build());
  }

  public AuthItClientHttpResponse<Integer> countMemberships(
      String orgId, MembershipsCountMembershipsRequest request) {
    return countMemberships(orgId, request, null);
  }

  public AuthItClientHttpResponse<Integer> countMemberships(
      String orgId, MembershipsCountMembershipsRequest request, RequestOptions requestOptions) {
    // "members/count" becomes two segments; excludeAdminAccounts is the only filter this endpoint
    // sends.
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("members/count");
    if (request.getExcludeAdminAccounts().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "excludeAdminAccounts", request.getExcludeAdminAccounts().get(), false);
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
        // The count is decoded as an Integer: a JSON 12 gives 12, and a JSON null gives a null
        // payload.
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

  public AuthItClientHttpResponse<Void> isMember(String orgId, String userId) {
    return isMember(orgId, userId, null);
  }

  /**
   * The answer comes only through the status. A 2xx returns a response with a null payload, and
   * any other status throws AuthItApiException, since no status has a typed error here.
   */
  public AuthItClientHttpResponse<Void> isMember(
      String orgId, String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("members")
        .addPathSegment(userId)
        .build();
    // GET on the same /members/{userId} URL that addMember (PUT) and removeMember (DELETE) also
    // use.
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

  public AuthItClientHttpResponse<Void> addMember(String orgId, String userId) {
    return addMember(orgId, userId, null);
  }

  public AuthItClientHttpResponse<Void> addMember(
      String orgId, String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("members")
        .addPathSegment(userId)
        .build();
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
        // Success returns a null payload without reading the body.
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // A 403 maps to ForbiddenError. If the 403 body is not JSON, the ignored catch drops to the
      // generic exception, whose second readValue throws and is wrapped as AuthItException by the
      // outer catch.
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

  public AuthItClientHttpResponse<Void> removeMember(String orgId, String userId) {
    return removeMember(orgId, userId, null);
  }

  public AuthItClientHttpResponse<Void> removeMember(
      String orgId, String userId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("members")
        .addPathSegment(userId)
        .build();
    // DELETE is sent with a null body, which OkHttp permits.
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
        // As in addMember, only 403 is typed; other non-2xx statuses reach AuthItApiException with
        // the parsed body.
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
