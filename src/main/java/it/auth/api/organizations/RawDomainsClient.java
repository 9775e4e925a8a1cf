/*
 * Wraps three organization-domain endpoints as blocking HTTP calls, each returning the decoded
 * body together with the raw response. Every method builds a realm-scoped URL from clientOptions
 * and attaches the option headers plus Accept. It sends the request through the shared OkHttp
 * client, or through a timeout-specific one. It then converts the reply: 2xx becomes a value or a
 * null Void payload, a 403 on verify becomes ForbiddenError, other statuses become
 * AuthItApiException, and IOException becomes AuthItException. The short overloads pass null
 * request options.
 */
package it.auth.api.organizations;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import it.auth.api.core.AuthItApiException;
import it.auth.api.core.AuthItClientHttpResponse;
import it.auth.api.core.AuthItException;
import it.auth.api.core.ClientOptions;
import it.auth.api.core.ObjectMappers;
import it.auth.api.core.RequestOptions;
import it.auth.api.errors.ForbiddenError;
import it.auth.api.types.OrganizationDomainRepresentation;

import java.io.IOException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RawDomainsClient {
  /**
   * Supplies the base URL, realm, default headers and HTTP clients for every call in this class;
   * it is set once in the constructor.
   */
  protected final ClientOptions clientOptions;

  public RawDomainsClient(ClientOptions clientOptions) {
    this.clientOptions = clientOptions;
  }

  public AuthItClientHttpResponse<List<OrganizationDomainRepresentation>> getDomains(String orgId) {
    return getDomains(orgId, null);
  }

  public AuthItClientHttpResponse<List<OrganizationDomainRepresentation>> getDomains(
      String orgId, RequestOptions requestOptions) {
    // orgId goes in through addPathSegment, so it stays a single encoded segment even if it
    // contains "/". With realm "r" and orgId "o1", the path ends /realms/r/orgs/o1/domains. If the
    // environment URL does not parse, HttpUrl.parse returns null and the chained newBuilder throws
    // NullPointerException.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("domains")
        .build();
    // Headers from the options are applied first, and Accept is added on top of them with
    // addHeader.
    Request okhttpRequest = new Request.Builder()
        .url(httpUrl)
        .method("GET", null)
        .headers(Headers.of(clientOptions.headers(requestOptions)))
        .addHeader("Accept", "application/json")
        .build();
    OkHttpClient client = clientOptions.httpClient();
    // A separate client is used only when options are given and carry a timeout; a null
    // requestOptions always uses the shared client.
    if (requestOptions != null && requestOptions.getTimeout().isPresent()) {
      client = clientOptions.httpClientWithTimeout(requestOptions);
    }
    // try-with-resources closes the response and its body on every exit path, including the thrown
    // exceptions below.
    try (Response response = client.newCall(okhttpRequest).execute()) {
      ResponseBody responseBody = response.body();
      if (response.isSuccessful()) {
        // string() reads the whole body and can be consumed only once, so this branch returns
        // before the error path could read it again. An empty or non-JSON body makes readValue
        // throw, and that ends in the IOException catch.
        return new AuthItClientHttpResponse<>(
            ObjectMappers.JSON_MAPPER.readValue(
                responseBody.string(), new TypeReference<List<OrganizationDomainRepresentation>>() {}),
            response);
      }
      // A missing body falls back to "{}", so the error payload still parses, as an empty map.
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      throw new AuthItApiException(
          "Error with status code " + response.code(),
          response.code(),
          ObjectMappers.JSON_MAPPER.readValue(responseBodyString, Object.class),
          response);
    } catch (IOException e) {
      // JsonProcessingException is an IOException, so JSON decoding failures on either branch also
      // arrive here and carry the network-error message.
      throw new AuthItException("Network error executing HTTP request", e);
    }
  }

  public AuthItClientHttpResponse<OrganizationDomainRepresentation> getDomain(
      String orgId, String domainName) {
    return getDomain(orgId, domainName, null);
  }

  public AuthItClientHttpResponse<OrganizationDomainRepresentation> getDomain(
      String orgId, String domainName, RequestOptions requestOptions) {
    // domainName is added as its own encoded segment after /domains; the result is decoded as a
    // single representation rather than a list.
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("domains")
        .addPathSegment(domainName)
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
            ObjectMappers.JSON_MAPPER.readValue(responseBody.string(), OrganizationDomainRepresentation.class),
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

  public AuthItClientHttpResponse<Void> verifyDomain(String orgId, String domainName) {
    return verifyDomain(orgId, domainName, null);
  }

  public AuthItClientHttpResponse<Void> verifyDomain(
      String orgId, String domainName, RequestOptions requestOptions) {
    HttpUrl httpUrl = HttpUrl.parse(this.clientOptions.environment().getUrl())
        .newBuilder()
        .addPathSegments("realms")
        .addPathSegment(this.clientOptions.realm())
        .addPathSegments("orgs")
        .addPathSegment(orgId)
        .addPathSegments("domains")
        .addPathSegment(domainName)
        .addPathSegments("verify")
        .build();
    // OkHttp rejects POST with a null body, so an empty body with no media type is sent. The
    // outcome of the verification is conveyed only by the status code.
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
        // The body is never read on success; the Void payload is null.
        return new AuthItClientHttpResponse<>(null, response);
      }
      String responseBodyString = responseBody != null ? responseBody.string() : "{}";
      // Only 403 has a typed error here. If that body is not JSON, the ignored catch falls through
      // to the generic exception, whose own readValue then throws and lands in the outer
      // IOException catch.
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
