/*
 * Drives invitation endpoints, both for an organization and, under orgs/me, for the calling user,
 * each as one blocking OkHttp call. Every method assembles a realm-scoped URL and attaches headers
 * from clientOptions plus Accept. It then chooses the shared client or a timeout-specific one and
 * converts the reply. 2xx becomes a decoded value or a null Void payload, selected status codes
 * become typed errors, other statuses become AuthItApiException, and I/O or JSON failures become
 * AuthItException. Overloads without options pass null; overloads without a request object pass
 * one built empty from its builder.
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
import it.auth.api.core.QueryStringMapper;
import it.auth.api.core.RequestOptions;
import it.auth.api.errors.BadRequestError;
import it.auth.api.errors.ConflictError;
import it.auth.api.errors.ForbiddenError;
import it.auth.api.organizations.types.InvitationRequestRepresentation;
import it.auth.api.organizations.types.InvitationsGetInvitationsRequest;
import it.auth.api.types.InvitationRepresentation;

import java.io.IOException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RawInvitationsClient {
  /**
   * Holds the base URL, realm, headers and HTTP clients used by every request here; it is never
   * reassigned after construction.
   */
  protected final ClientOptions clientOptions;

  public RawInvitationsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  public AuthItClientHttpResponse<InvitationRepresentation> getMyInvitations() {
    return getMyInvitations(null);
  }

  public AuthItClientHttpResponse<InvitationRepresentation> getMyInvitations(
      RequestOptions requestOptions) {
    // addPathSegments splits "orgs/me/invitations" on "/" into three segments, so with realm "r"
    // the path becomes /realms/r/orgs/me/invitations. No org id is involved; the scope is the
    // caller.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs/me/invitations")
        .build();
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("GET", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    OkHttpClient client = clientOptions.httpClient();
    // Only a non-null options object with a timeout switches to the timeout-specific client.
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    // The try block owns the response and closes it whether a value is returned or an exception
    // escapes.
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // The reply is decoded as one InvitationRepresentation, not a list. An empty or malformed
        // body throws JsonProcessingException, which the IOException catch turns into
        // AuthItException.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), InvitationRepresentation.class),
            response);
      }
      // When there is no body, "{}" stands in, so the generic exception still gets a parsed, empty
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

  public AuthItClientHttpResponse<Void> acceptInvitation(String invitationId) {
    return acceptInvitation(invitationId, null);
  }

  public AuthItClientHttpResponse<Void> acceptInvitation(
      String invitationId, RequestOptions requestOptions) {
    // invitationId is added with addPathSegment, so a "/" inside it is encoded rather than adding
    // segments. acceptInvitation and rejectInvitation target this same URL and differ only in HTTP
    // method.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs/me/invitations")
        .addPathSegment(invitationId)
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
        // On success the body is left unread, and the Void payload is null.
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // A 403 becomes ForbiddenError. If the 403 body is not valid JSON, the ignored catch drops
      // to the generic exception, whose second readValue throws again and is wrapped as
      // AuthItException.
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

  public AuthItClientHttpResponse<Void> rejectInvitation(String invitationId) {
    return rejectInvitation(invitationId, null);
  }

  public AuthItClientHttpResponse<Void> rejectInvitation(
      String invitationId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs/me/invitations")
        .addPathSegment(invitationId)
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

  public AuthItClientHttpResponse<List<InvitationRepresentation>> getInvitations(String orgId) {
    // The empty criteria object produces a URL with no query parameters. The three-argument form
    // calls getters on request directly, so request must be non-null there.
    return getInvitations(orgId, InvitationsGetInvitationsRequest.builder().build());
  }

  public AuthItClientHttpResponse<List<InvitationRepresentation>> getInvitations(
      String orgId, InvitationsGetInvitationsRequest request) {
    return getInvitations(orgId, request, null);
  }

  public AuthItClientHttpResponse<List<InvitationRepresentation>> getInvitations(
      String orgId, InvitationsGetInvitationsRequest request, RequestOptions requestOptions) {
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("invitations");
    // Each filter is added only when present. With search "ann", first absent and max 20, the
    // query gets search and max but no first parameter. The filters are examined in the order
    // search, first, max.
    if (request.getSearch().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "search", request.getSearch().get(), false);
    }
    if (request.getFirst().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "first", request.getFirst().get(), false);
    }
    if (request.getMax().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "max", request.getMax().get(), false);
    }
    // The builder is turned into a URL only after every optional parameter has been applied.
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
        // The TypeReference keeps the element type, so Jackson yields a list of
        // InvitationRepresentation rather than a list of generic maps.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<InvitationRepresentation>>() {}),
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

  public AuthItClientHttpResponse<Void> invite(String orgId) {
    // The one-argument form still posts a JSON body, serialized from an invitation request built
    // with no fields set.
    return invite(orgId, InvitationRequestRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> invite(
      String orgId, InvitationRequestRepresentation request) {
    return invite(orgId, request, null);
  }

  public AuthItClientHttpResponse<Void> invite(
      String orgId, InvitationRequestRepresentation request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("invitations")
        .build();
    // Serialization happens before any network activity. If it fails, AuthItException with the
    // serialize message is thrown and no call is made.
    RequestBody body;
    try {
      body = RequestBody.create(
          ObjectMappers.JSON_MAPPER.writeValueAsBytes(request), MediaTypes.APPLICATION_JSON);
    } catch (JsonProcessingException e) {
      throw new AuthItException("Failed to serialize request", e);
    }
    // The body is sent with Content-Type application/json, set as an explicit header alongside the
    // body's own media type.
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
      // 400, 403 and 409 each map to their typed error with the parsed body; any other status
      // skips the switch and reaches the generic exception. A non-JSON body on a mapped code falls
      // through the ignored catch and ends in the outer IOException catch.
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

  public AuthItClientHttpResponse<Integer> getInvitationsCount(String orgId) {
    return getInvitationsCount(orgId, null);
  }

  public AuthItClientHttpResponse<Integer> getInvitationsCount(
      String orgId, RequestOptions requestOptions) {
    // "invitations/count" is split into two segments, giving /realms/r/orgs/o1/invitations/count
    // for realm "r" and orgId "o1".
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("invitations/count")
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
        // The body is decoded as an Integer, so a JSON 7 yields 7 and a JSON null yields a null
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

  public AuthItClientHttpResponse<InvitationRepresentation> getInvitation(
      String orgId, String invitationId) {
    return getInvitation(orgId, invitationId, null);
  }

  public AuthItClientHttpResponse<InvitationRepresentation> getInvitation(
      String orgId, String invitationId, RequestOptions requestOptions) {
    // This URL is shared with removeInvitation: GET reads the invitation, DELETE removes it.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("invitations")
        .addPathSegment(invitationId)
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
        // A single invitation is decoded; a malformed body ends as AuthItException through the
        // IOException catch.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), InvitationRepresentation.class),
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

  public AuthItClientHttpResponse<Void> removeInvitation(String orgId, String invitationId) {
    return removeInvitation(orgId, invitationId, null);
  }

  public AuthItClientHttpResponse<Void> removeInvitation(
      String orgId, String invitationId, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("invitations")
        .addPathSegment(invitationId)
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
        // Only a 403 has a typed error here; every other non-2xx status becomes AuthItApiException
        // with the parsed body.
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

  public AuthItClientHttpResponse<Void> resendInvitation(String orgId, String invitationId) {
    return resendInvitation(orgId, invitationId, null);
  }

  public AuthItClientHttpResponse<Void> resendInvitation(
      String orgId, String invitationId, RequestOptions requestOptions) {
    // "resend-email" is appended after the invitation id, so the path ends
    // /invitations/{invitationId}/resend-email.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("invitations")
        .addPathSegment(invitationId)
        .addPathSegments("resend-email")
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
        // Success carries no payload; callers learn the result from the status alone.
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
