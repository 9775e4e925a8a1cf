/*
 * Holds an optional client id and client secret as the body of a token request. An immutable
 * instance is built only through the nested Builder, which Jackson also uses to read JSON; extra
 * JSON keys go into additionalProperties and are written back out. Equality and hashing use only
 * the two typed fields.
 */
package it.auth.api.types;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import it.auth.api.core.ObjectMappers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Absent fields are skipped on output. A request with only clientId set serializes to
 * {"clientId":...} plus any additional properties.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = AuthGetTokenRequest.Builder.class)
public final class AuthGetTokenRequest {
  private final Optional<String> clientId;

  private final Optional<String> clientSecret;

  /**
   * Keeps JSON keys other than clientId and clientSecret, as collected by the builder's
   * any-setter. It is not part of equals or hashCode.
   */
  private final Map<String, Object> additionalProperties;

  private AuthGetTokenRequest(
      Optional<String> clientId,
      Optional<String> clientSecret,
      Map<String, Object> additionalProperties) {
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("clientId")
  public Optional<String> getClientId() {
    return clientId;
  }

  @JsonProperty("clientSecret")
  public Optional<String> getClientSecret() {
    return clientSecret;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof AuthGetTokenRequest && equalTo((AuthGetTokenRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Two requests with the same id and secret are equal even when their additional properties
   * differ.
   */
  private boolean equalTo(AuthGetTokenRequest other) {
    return clientId.equals(other.clientId)
        && clientSecret.equals(other.clientSecret);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.clientId, this.clientSecret);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both fields default to Optional.empty(), so a builder used with no setters builds a request
   * with neither field.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> clientId = Optional.empty();

    private Optional<String> clientSecret = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the id and secret only; the additional properties of the other request are not
     * copied.
     */
    public Builder from(AuthGetTokenRequest other) {
      clientId(other.getClientId());
      clientSecret(other.getClientSecret());
      return this;
    }

    /**
     * Nulls.SKIP stops a JSON null from calling this setter, so the field keeps its current value.
     */
    @JsonSetter(value = "clientId", nulls = Nulls.SKIP)
    public Builder clientId(Optional<String> clientId) {
      this.clientId = clientId;
      return this;
    }

    public Builder clientId(String clientId) {
      this.clientId = Optional.ofNullable(clientId);
      return this;
    }

    @JsonSetter(value = "clientSecret", nulls = Nulls.SKIP)
    public Builder clientSecret(Optional<String> clientSecret) {
      this.clientSecret = clientSecret;
      return this;
    }

    /**
     * A null argument is stored as Optional.empty(), which removes the secret from the serialized
     * output.
     */
    public Builder clientSecret(String clientSecret) {
      this.clientSecret = Optional.ofNullable(clientSecret);
      return this;
    }

    public AuthGetTokenRequest build() {
      // The additionalProperties map is passed in as the same object the builder holds.
      return new AuthGetTokenRequest(clientId, clientSecret, additionalProperties);
    }
  }
}
