/*
 * Wraps the realm's webhook REST endpoints (list, create, count, fetch, update, delete) in
 * blocking OkHttp calls that return the decoded body together with the raw response. Each method
 * builds its URL from the configured base URL and realm, applies headers that ClientOptions
 * derives from the per-call RequestOptions, and picks either the shared client or a
 * timeout-specific one. Successful bodies are decoded with the shared JSON mapper. Error statuses
 * become AuthItApiException, or a typed error for some statuses on write calls, and I/O failures
 * become AuthItException. The only state is the ClientOptions, so the calls have no required
 * order.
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
import it.auth.api.errors.ForbiddenError;
import it.auth.api.types.GetWebhooksRequest;
import it.auth.api.types.WebhookRepresentation;

import java.io.IOException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RawWebhooksClient {
  /**
   * Read afresh on every call for base URL, realm, headers and HTTP clients; protected so
   * subclasses can issue requests with the same settings.
   */
  protected final ClientOptions clientOptions;

  public RawWebhooksClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  /**
   * An empty builder leaves first and max absent, so the request carries no paging parameters at
   * all.
   */
  public AuthItClientHttpResponse<List<WebhookRepresentation>> getWebhooks() {
    return getWebhooks(GetWebhooksRequest.builder().build());
  }

  public AuthItClientHttpResponse<List<WebhookRepresentation>> getWebhooks(
      GetWebhooksRequest request) {
    return getWebhooks(request, null);
  }

  /**
   * With realm "demo", first 0 and max 20, the URL becomes
   * {base}/realms/demo/webhooks?first=0&max=20; addPathSegment escapes a slash in the realm
   * instead of splitting it into two segments.
   */
  public AuthItClientHttpResponse<List<WebhookRepresentation>> getWebhooks(
      GetWebhooksRequest request, RequestOptions requestOptions) {
    // HttpUrl.parse returns null for a malformed base URL, so newBuilder then throws
    // NullPointerException before any request is made.
    HttpUrl.Builder httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("webhooks");
    // Only present values are added; an absent value is left out of the query string rather than
    // sent empty.
    if (request.getFirst().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "first", request.getFirst().get(), false);
    }
    if (request.getMax().isPresent()) {
      QueryStringMapper.addQueryParameter(httpUrl, "max", request.getMax().get(), false);
    }
    // The headers from ClientOptions are set first; addHeader appends Accept rather than replacing
    // an existing header of that name.
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl.build())
        .method("GET", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    OkHttpClient client = clientOptions.httpClient();
    // The timeout-specific client is used only when options are given and carry a timeout;
    // otherwise the shared client serves the call.
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    // Try-with-resources closes the response on every path, including when an API exception is
    // thrown from inside the block.
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // JsonProcessingException extends IOException, so a success body that fails to decode
        // lands in the catch below and surfaces as a network error.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<WebhookRepresentation>>() {}),
            response);
      }
      // A missing body falls back to "{}", which decodes to an empty map as the error payload.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // The error body is decoded as a generic Object (map, list, string or number); non-JSON text
      // makes this decode throw, which the catch below also turns into AuthItException.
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
   * Sends an empty webhook representation, serialized by the mapper, as the POST body.
   */
  public AuthItClientHttpResponse<Void> createWebhook() {
    return createWebhook(WebhookRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> createWebhook(WebhookRepresentation request) {
    return createWebhook(request, null);
  }

  public AuthItClientHttpResponse<Void> createWebhook(
      WebhookRepresentation request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("webhooks")
        .build();
    RequestBody body;
    try {
      // Serialization runs before any network activity, so a serialization failure throws
      // AuthItException and no request is sent.
      body = RequestBody.create(
          ObjectMappers.JSON_MAPPER.writeValueAsBytes(request), MediaTypes.APPLICATION_JSON);
    } catch (JsonProcessingException e) {
      throw new AuthItException("Failed to serialize request", e);
    }
    // The body already carries the JSON media type; the explicit Content-Type header is added on
    // top of it.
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
        // Void responses never read the body; the data slot is null and only the raw response is
        // useful to the caller.
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // Only 400 and 403 map to typed errors here; a 404, for example, skips the switch and
        // reaches the generic AuthItApiException with code 404.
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
      // If the body could not be parsed for a typed error, this second decode fails the same way
      // and the outer catch reports it as AuthItException.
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
   * Passing null options makes the call use the shared client and whatever headers ClientOptions
   * supplies for no options.
   */
  public AuthItClientHttpResponse<Integer> getWebhooksCount() {
    return getWebhooksCount(null);
  }

  public AuthItClientHttpResponse<Integer> getWebhooksCount(RequestOptions requestOptions) {
    // addPathSegments splits "webhooks/count" at the slash, giving
    // {base}/realms/{realm}/webhooks/count.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("webhooks/count")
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
        // The body is decoded straight to Integer, so a body of 3 yields 3; a non-numeric body
        // ends in the IOException catch.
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

  public AuthItClientHttpResponse<WebhookRepresentation> getWebhook(String webhookId) {
    return getWebhook(webhookId, null);
  }

  public AuthItClientHttpResponse<WebhookRepresentation> getWebhook(
      String webhookId, RequestOptions requestOptions) {
    // The id is added as one escaped segment, so "a/b" becomes a%2Fb and cannot reach a different
    // path.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("webhooks")
        .addPathSegment(webhookId)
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
        // The body must be a single JSON object matching WebhookRepresentation; a decode failure
        // is caught as IOException below.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), WebhookRepresentation.class),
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

  public AuthItClientHttpResponse<Void> updateWebhook(String webhookId) {
    // Sends an empty representation as the PUT body; whether that changes the stored webhook
    // depends on the server.
    return updateWebhook(webhookId, WebhookRepresentation.builder().build());
  }

  public AuthItClientHttpResponse<Void> updateWebhook(
      String webhookId, WebhookRepresentation request) {
    return updateWebhook(webhookId, request, null);
  }

  public AuthItClientHttpResponse<Void> updateWebhook(
      String webhookId, WebhookRepresentation request, RequestOptions requestOptions) {
    // Same id-scoped path as the fetch and delete calls:
    // {base}/realms/{realm}/webhooks/{webhookId}.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("webhooks")
        .addPathSegment(webhookId)
        .build();
    RequestBody body;
    try {
      // As with create, a serialization failure throws before the network is touched.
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
        // A successful PUT returns no data; the caller reads status and headers from the raw
        // response.
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // Only 403 is typed for updates, so a 400 here becomes the generic AuthItApiException
        // rather than BadRequestError.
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

  public AuthItClientHttpResponse<Void> deleteWebhook(String webhookId) {
    return deleteWebhook(webhookId, null);
  }

  public AuthItClientHttpResponse<Void> deleteWebhook(
      String webhookId, RequestOptions requestOptions) {
    // The id is escaped as a single segment, as in the fetch and update calls.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("webhooks")
        .addPathSegment(webhookId)
        .build();
    // DELETE is sent with no body, so no Content-Type header is added.
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("DELETE", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    // Timeout selection follows the same rule as every other call in this client.
    OkHttpClient client = clientOptions.httpClient();
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // No body is read on success; the result carries null data.
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      try {
        // As with update, 403 is the only status given a typed error; every other failure code
        // throws the generic exception.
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
      // Connection, timeout and body-decoding failures all end here, with the original exception
      // kept as the cause.
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }
}
