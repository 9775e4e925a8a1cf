/*
 * Fetches an access token from the realm's OpenID Connect token endpoint using the
 * client-credentials grant. It posts a form and decodes the JSON reply into GetTokenResponse. The
 * one-argument overload passes null options. Non-2xx replies raise AuthItApiException and I/O
 * failures raise AuthItException.
 */
package it.auth.api;

import it.auth.api.core.AuthItApiException;
import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.AuthItException;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.ObjectMappers;
import it.auth.api.core.RequestOptions;
import it.auth.api.types.AuthGetTokenRequest;
import it.auth.api.types.GetTokenResponse;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RawAuthClient {
  protected final ClientOptions clientOptions;

  public RawAuthClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  public AuthItClientHttpResponse<GetTokenResponse> getToken(AuthGetTokenRequest request) {
    return getToken(request, null);
  }

  public AuthItClientHttpResponse<GetTokenResponse> getToken(
      AuthGetTokenRequest request, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("protocol/openid-connect/token")
        .build();
    // grant_type is fixed, and client_id and client_secret are added only when present, so an
    // empty request posts just the grant type. FormBody sends application/x-www-form-urlencoded,
    // so no Content-Type header is added below.
    FormBody.Builder body = new FormBody.Builder().add("grant_type", "client_credentials");
    if (request.getClientId().isPresent()) {
      body.add("client_id", request.getClientId().get());
    }
    if (request.getClientSecret().isPresent()) {
      body.add("client_secret", request.getClientSecret().get());
    }
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("POST", body.build())
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    OkHttpClient client = clientOptions.httpClient();
    // A timeout in the options swaps in a dedicated client for this call only.
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      // The token reply is bound straight to GetTokenResponse by the shared mapper.
      if (response.isSuccessful()) {
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), GetTokenResponse.class),
            response);
      }
      // The body is read once here; an absent body is treated as an empty JSON object.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // No status gets a typed error here. A non-JSON error body makes readValue throw, and the
      // catch below reports that as a network error.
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
