/*
 * Makes blocking calls to the realm's organization endpoints: it lists, counts, creates, reads,
 * updates and deletes organizations, and creates a portal link for one. Each operation's shorter
 * overloads fill in an empty request from the type's builder and null options. They all end in one
 * method that builds the URL from the environment base and realm, attaches an optional JSON or
 * form body, picks the shared or a timeout-specific OkHttp client, and executes the call. Success
 * is decoded with the shared JSON mapper or returned with a null body. Failures become
 * AuthItApiException, typed errors for some codes on write calls, or AuthItException for I/O and
 * serialization problems.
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
import it.auth.api.types.CreatePortalLinkRequest;
import it.auth.api.types.GetOrganizationsCountRequest;
import it.auth.api.types.GetOrganizationsRequest;
import it.auth.api.types.OrganizationRepresentation;
import it.auth.api.types.PortalLinkRepresentation;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RawOrganizationsClient {
  /**
   * Shared by every request: base URL, realm, headers and HTTP clients.
   */
  protected final ClientOptions clientOptions;

  public RawOrganizationsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  public AuthItClientHttpResponse<List<OrganizationRepresentation>> getOrganizations() {
    // An empty request sets no filters, so the URL carries no query parameters.
    return getOrganizations(GetOrganizationsRequest.builder().build());
  }

  public AuthItClientHttpResponse<List<OrganizationRepresentation>> getOrganizations(
      GetOrganizationsRequest request) {
    return getOrganizations(request, null);
  }

  public AuthItClientHttpResponse<List<OrganizationRepresentation>> getOrganizations(
      GetOrganizationsRequest request, RequestOptions requestOptions) {
    // The builder stays unbuilt so that optional query parameters can be appended before the
    // request is made.
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs");
    // Each filter is added only when present, in the order search, first, max, q; with only search
    // and max set, just those two parameters are appended, search first.
    if (request.getSearch().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "search", request.getSearch().get(), false);
    }
    if (request.getFirst().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "first", request.getFirst().get(), false);
    }
    if (request.getMax().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "max", request.getMax().get(), false);
    }
    if (request.getQ().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "q", request.getQ().get(), false);
    }
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl.build())
        .method("GET", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    // A timeout in the options replaces the shared client for this call only.
    OkHttpClient client = clientOptions.httpClient();
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    // try-with-resources closes the response on success and on every throw below.
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // The anonymous TypeReference keeps the element type at runtime, so Jackson builds
        // OrganizationRepresentation elements instead of plain maps.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<OrganizationRepresentation>>() {}),
            response);
      }
      // The body is read once and reused; an absent body is treated as an empty JSON object.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // Listing has no typed errors: any non-2xx status surfaces as AuthItApiException, and a
      // non-JSON body ends up in the network-error catch.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<Void> createOrganization() {
    // Sends an organization built with no fields set.
    return createOrganization(OrganizationRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> createOrganization(OrganizationRepresentation request) {
    return createOrganization(request, null);
  }

  public AuthItClientHttpResponse<Void> createOrganization(
      OrganizationRepresentation request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .build();
    RequestBody body;
    // Serialization happens before any network work, so a mapper failure becomes AuthItException
    // and no request is sent.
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
      // Create returns no decoded body; status and headers stay available through the wrapped
      // response.
      if (response.isSuccessful()) {
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // 400, 403 and 409 map to typed errors when the body parses. Any other code, or a body
        // that fails to parse, falls through to the generic exception.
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
      // A non-JSON body makes this readValue throw as well; because that is an IOException, the
      // catch below reports it as a network error.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<Integer> getOrganizationsCount() {
    // An empty request has no search term, so no query parameter is sent.
    return getOrganizationsCount(GetOrganizationsCountRequest.builder().build());
  }

  public AuthItClientHttpResponse<Integer> getOrganizationsCount(
      GetOrganizationsCountRequest request) {
    return getOrganizationsCount(request, null);
  }

  public AuthItClientHttpResponse<Integer> getOrganizationsCount(
      GetOrganizationsCountRequest request, RequestOptions requestOptions) {
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs/count");
    // search is the only filter this endpoint takes here; without it the URL has no query string.
    if (request.getSearch().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "search", request.getSearch().get(), false);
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
        // The body is parsed as a bare JSON number, so a reply of 42 yields 42. A non-numeric body
        // makes readValue throw, and the catch reports that as a network error.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), Integer.class),
            response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // Counting has no typed errors; every non-2xx code surfaces as AuthItApiException.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<OrganizationRepresentation> getOrganization(String orgId) {
    return getOrganization(orgId, null);
  }

  public AuthItClientHttpResponse<OrganizationRepresentation> getOrganization(
      String orgId, RequestOptions requestOptions) {
    // orgId is encoded as one path segment, so realm acme and id o1 give a path ending in
    // realms/acme/orgs/o1.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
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
        // The single organization is bound directly to OrganizationRepresentation.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), OrganizationRepresentation.class),
            response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // Reads have no typed errors, so a 403 here is a generic AuthItApiException.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<Void> updateOrganization(String orgId) {
    // Sends an update built with no fields set.
    return updateOrganization(orgId, OrganizationRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> updateOrganization(
      String orgId, OrganizationRepresentation request) {
    return updateOrganization(orgId, request, null);
  }

  public AuthItClientHttpResponse<Void> updateOrganization(
      String orgId, OrganizationRepresentation request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .build();
    RequestBody body;
    try {
      // As in create, a serialization failure is raised before any request goes out.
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
        // Update returns no decoded body, only the wrapped response.
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // Update maps 403 and 409 but not 400, so a 400 reply here surfaces as AuthItApiException.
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

  public AuthItClientHttpResponse<Void> deleteOrganization(String orgId) {
    return deleteOrganization(orgId, null);
  }

  public AuthItClientHttpResponse<Void> deleteOrganization(
      String orgId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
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
        // Only 403 is typed for delete; other failures take the generic path.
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

  public AuthItClientHttpResponse<PortalLinkRepresentation> createPortalLink(String orgId) {
    // An empty request carries no userId, so the posted form has no fields.
    return createPortalLink(orgId, CreatePortalLinkRequest.builder().build());
  }

  public AuthItClientHttpResponse<PortalLinkRepresentation> createPortalLink(
      String orgId, CreatePortalLinkRequest request) {
    return createPortalLink(orgId, request, null);
  }

  public AuthItClientHttpResponse<PortalLinkRepresentation> createPortalLink(
      String orgId, CreatePortalLinkRequest request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("portal-link")
        .build();
    // The portal-link endpoint takes a form, not JSON; without a userId the form is empty but is
    // still posted.
    FormBody.Builder body = new FormBody.Builder();
    if (request.getUserId().isPresent()) {
      body.add("userId", request.getUserId().get());
    }
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("POST", body.build())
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
        // The created link is bound to PortalLinkRepresentation from the JSON reply.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), PortalLinkRepresentation.class),
            response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // 400 and 403 are typed here, but 409 is not; unmatched codes and unparsable bodies fall
        // through.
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
      // Any remaining non-2xx status becomes AuthItApiException carrying the parsed body and raw
      // response.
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
