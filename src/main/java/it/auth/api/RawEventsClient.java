/*
 * Sends requests to a realm's event endpoints over OkHttp and wraps each outcome in an
 * AuthItClientHttpResponse that carries the decoded body and the raw response. Every operation
 * follows the same path: build the URL from the environment base URL and the configured realm,
 * then attach the ClientOptions headers plus a JSON Accept header. It then picks the shared HTTP
 * client or a timeout-specific one and executes the call. Finally it either decodes the success
 * body or turns the failure into an exception. The shorter overloads fill in null options or an
 * empty built request and forward to the full overload, which does the work.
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
import it.auth.api.types.AdminEventRepresentation;
import it.auth.api.types.AuditEventRepresentation;
import it.auth.api.types.EventRepresentation;
import it.auth.api.types.GetAdminEventsRequest;
import it.auth.api.types.GetEventsRequest;

import java.io.IOException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RawEventsClient {
  /**
   * Supplies the base URL, realm, headers and HTTP clients. Each call reads them again, so this
   * object keeps no per-request state.
   */
  protected final ClientOptions clientOptions;

  public RawEventsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  public AuthItClientHttpResponse<Void> deleteAdminEvents() {
    // A null RequestOptions is accepted. It is passed to clientOptions.headers as is, and the
    // timeout check skips the override.
    return deleteAdminEvents(null);
  }

  public AuthItClientHttpResponse<Void> deleteAdminEvents(RequestOptions requestOptions) {
    // HttpUrl.parse returns null for a string that is not an absolute http or https URL, and
    // newBuilder would then throw NullPointerException. addPathSegments splits its argument on
    // '/', while addPathSegment encodes the realm as a single segment. A realm of a/b therefore
    // becomes a%2Fb and cannot add levels to the path.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("admin-events")
        .build();
    // The Accept header is added after the option headers with addHeader, so it is appended
    // alongside any Accept value they carry rather than replacing it.
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("DELETE", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    OkHttpClient client = clientOptions.httpClient();
    // Only a timeout in the options switches to a separate client. All other options reach the
    // request through the headers set above.
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    // Try-with-resources closes the response, and with it the body, on every exit, including the
    // throws below.
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // A successful DELETE is wrapped with a null body, so callers read the status and headers
        // from the response.
        return new AuthItClientHttpResponse<>(null, response);
      }
      // ResponseBody.string() consumes the stream, so the body is read once into a string. A
      // missing body is replaced by {}, which Jackson parses as an empty map, so the later parse
      // still yields an object.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // Only 403 has a typed error here, so any other status leaves the switch and reaches the
        // generic exception. If the 403 body is not valid JSON, the parse throws before
        // ForbiddenError is built, and the empty catch lets control fall through to the generic
        // exception.
        switch (response.code()) {
          case 403:
            throw new ForbiddenError(
                ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class), response);
        }
      } catch (JsonProcessingException ignored) {
        // unable to map error response, throwing generic error
      }
      // Carries the status code and the parsed body. JsonProcessingException extends IOException,
      // so if this second parse fails it is caught below and reported as AuthItException instead.
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      // Catches connection and read failures from execute() and string(). The API errors thrown
      // above must be unchecked, because this method declares no throws clause, so they pass
      // through this catch untouched.
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<Void> deleteEvents() {
    return deleteEvents(null);
  }

  public AuthItClientHttpResponse<Void> deleteEvents(RequestOptions requestOptions) {
    // Follows the same flow as deleteAdminEvents but targets the events path instead of
    // admin-events. Here too, 403 is the only typed error.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("events")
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

  public AuthItClientHttpResponse<Void> createEvent() {
    // The empty built representation is still serialized and sent as the POST body.
    return createEvent(AuditEventRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> createEvent(AuditEventRepresentation request) {
    return createEvent(request, null);
  }

  public AuthItClientHttpResponse<Void> createEvent(
      AuditEventRepresentation request, RequestOptions requestOptions) {
    // Unlike the other operations, this one posts under realms/{realm}/events, outside the
    // admin/realms prefix.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("events")
        .build();
    RequestBody body;
    try {
      // Serialization happens before any network call. A request that Jackson cannot write fails
      // at once with AuthItException, and nothing is sent.
      body = RequestBody.create(
          ObjectMappers.JSON_MAPPER.writeValueAsBytes(request), MediaTypes.APPLICATION_JSON);
    } catch (JsonProcessingException e) {
      throw new AuthItException("Failed to serialize request", e);
    }
    // Content-Type is added as an explicit header as well as being set as the RequestBody media
    // type.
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
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // Three statuses map to typed errors: 400 to BadRequestError, 403 to ForbiddenError and
        // 409 to ConflictError. Each one falls through to the generic exception when its body does
        // not parse.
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

  public AuthItClientHttpResponse<List<EventRepresentation>> getEvents() {
    // The default request sets no filters, so no query parameters are added to the URL.
    return getEvents(GetEventsRequest.builder().build());
  }

  public AuthItClientHttpResponse<List<EventRepresentation>> getEvents(GetEventsRequest request) {
    return getEvents(request, null);
  }

  public AuthItClientHttpResponse<List<EventRepresentation>> getEvents(
      GetEventsRequest request, RequestOptions requestOptions) {
    // Kept as a builder so the optional filters below can add query parameters before build() is
    // called.
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("ext-admin/events/events");
    // Each filter is added only when it is present, and absent filters are left out of the URL
    // entirely.
    if (request.getClient().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "client", request.getClient().get(), false);
    }
    if (request.getDateFrom().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "dateFrom", request.getDateFrom().get(), false);
    }
    if (request.getDateTo().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "dateTo", request.getDateTo().get(), false);
    }
    if (request.getFirst().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "first", request.getFirst().get(), false);
    }
    if (request.getIpAddress().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "ipAddress", request.getIpAddress().get(), false);
    }
    if (request.getMax().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "max", request.getMax().get(), false);
    }
    if (request.getUser().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "user", request.getUser().get(), false);
    }
    if (request.getType().isPresent()) {
      // The final argument is true only for this filter in getEvents, and only for operationTypes
      // and resourceTypes in getAdminEvents.
      QueryStringMapper.addQueryParameter(httpUrl, "type", request.getType().get(), true);
    }
    Request.Builder _requestBuilder = new Request.Builder()
        .url(httpUrl.build())
        .method("GET", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json");
    Request okhttpRequest = _requestBuilder.build();
    OkHttpClient client = clientOptions.httpClient();
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      // The success body is decoded straight into a typed list. The anonymous TypeReference keeps
      // the List<EventRepresentation> element type, which erasure would otherwise lose. Malformed
      // JSON raises JsonProcessingException, which the outer catch reports as AuthItException.
      if (response.isSuccessful()) {
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<EventRepresentation>>() {}),
            response);
      }
      // No status gets a typed error in this method, so every failure becomes an
      // AuthItApiException built from the parsed body or from {}.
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

  public AuthItClientHttpResponse<List<AdminEventRepresentation>> getAdminEvents() {
    return getAdminEvents(GetAdminEventsRequest.builder().build());
  }

  public AuthItClientHttpResponse<List<AdminEventRepresentation>> getAdminEvents(
      GetAdminEventsRequest request) {
    return getAdminEvents(request, null);
  }

  public AuthItClientHttpResponse<List<AdminEventRepresentation>> getAdminEvents(
      GetAdminEventsRequest request, RequestOptions requestOptions) {
    // Targets admin-events under the ext-admin prefix. The filters follow the getEvents pattern,
    // with client, IP, realm and user prefixed by auth, plus resourcePath and the two type lists.
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("admin/realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("ext-admin/events/admin-events");
    if (request.getAuthClient().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "authClient", request.getAuthClient().get(), false);
    }
    if (request.getAuthIpAddress().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "authIpAddress", request.getAuthIpAddress().get(), false);
    }
    if (request.getAuthRealm().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "authRealm", request.getAuthRealm().get(), false);
    }
    if (request.getAuthUser().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "authUser", request.getAuthUser().get(), false);
    }
    if (request.getDateFrom().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "dateFrom", request.getDateFrom().get(), false);
    }
    if (request.getDateTo().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "dateTo", request.getDateTo().get(), false);
    }
    if (request.getFirst().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "first", request.getFirst().get(), false);
    }
    if (request.getMax().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "max", request.getMax().get(), false);
    }
    if (request.getResourcePath().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "resourcePath", request.getResourcePath().get(), false);
    }
    if (request.getOperationTypes().isPresent()) {
      QueryStringMapper.addQueryParameter(
          httpUrl, "operationTypes", request.getOperationTypes().get(), true);
    }
    if (request.getResourceTypes().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "resourceTypes", request.getResourceTypes().get(), true);
    }
    Request.Builder _requestBuilder = new Request.Builder()
        .url(httpUrl.build())
        .method("GET", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json");
    Request okhttpRequest = _requestBuilder.build();
    OkHttpClient client = clientOptions.httpClient();
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      // Decoded the same way as in getEvents, into a List<AdminEventRepresentation>. As there, a
      // body that fails to parse ends in AuthItException.
      if (response.isSuccessful()) {
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<AdminEventRepresentation>>() {}),
            response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // Every failure status here, including 403, becomes this generic exception. No typed error
      // is mapped for this path.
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
