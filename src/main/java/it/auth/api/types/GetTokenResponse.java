/*
 * Holds the fields of a token reply as an immutable value that Jackson reads through the nested
 * Builder and writes through the annotated getters. On reading, access_token, expires_in and
 * token_type go to their builder setters, any other key lands in the builder's extra-property map,
 * and build() passes everything to the private constructor. On writing, empty Optionals are left
 * out and the extra entries are written back as top-level keys. Code can also fill a builder by
 * hand, or start from an existing reply with from() and then change single fields.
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
 * Example: input {"access_token":"x","expires_in":3600,"scope":"a"} gives accessToken "x",
 * expiresIn 3600, an empty tokenType and {"scope":"a"} in the extra map. Writing that object back
 * emits access_token, expires_in and scope, and no token_type key.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = GetTokenResponse.Builder.class)
public final class GetTokenResponse {
  private final Optional<String> accessToken;

  private final Optional<Integer> expiresIn;

  private final Optional<String> tokenType;

  /**
   * Input keys that match none of the named properties, kept so they survive a read-then-write
   * round trip.
   */
  private final Map<String, Object> additionalProperties;

  private GetTokenResponse(
      Optional<String> accessToken,
      Optional<Integer> expiresIn,
      Optional<String> tokenType,
      Map<String, Object> additionalProperties) {
    this.accessToken = accessToken;
    this.expiresIn = expiresIn;
    this.tokenType = tokenType;
    this.additionalProperties = additionalProperties;
  }

  /**
   * The annotation binds the getter to the snake_case JSON key, so renaming the method does not
   * change the key on the wire.
   */
  @JsonProperty("access_token")
  public Optional<String> getAccessToken() {
    return accessToken;
  }

  @JsonProperty("expires_in")
  public Optional<Integer> getExpiresIn() {
    return expiresIn;
  }

  @JsonProperty("token_type")
  public Optional<String> getTokenType() {
    return tokenType;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    // The instanceof test rejects null and other types before the cast, so equals never throws for
    // a foreign argument.
    return other instanceof GetTokenResponse && equalTo((GetTokenResponse) other);
  }

  /**
   * Each map entry is written as its own top-level key beside the named fields, not as a nested
   * object.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares only the three named fields, so two replies whose extra keys differ still count as
   * equal; hashCode uses the same three fields to stay consistent.
   */
  private boolean equalTo(GetTokenResponse other) {
    return accessToken.equals(other.accessToken)
        && expiresIn.equals(other.expiresIn)
        && tokenType.equals(other.tokenType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.accessToken, this.expiresIn, this.tokenType);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unknown keys do not make reading fail: they go to the any-setter map below instead.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> accessToken = Optional.empty();

    private Optional<Integer> expiresIn = Optional.empty();

    private Optional<String> tokenType = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the three named fields but not the extra properties, so the new builder starts with
     * an empty extra map.
     */
    public Builder from(GetTokenResponse other) {
      accessToken(other.getAccessToken());
      expiresIn(other.getExpiresIn());
      tokenType(other.getTokenType());
      return this;
    }

    /**
     * With Nulls.SKIP an explicit JSON null does not reach this setter, so {"access_token": null}
     * leaves the field at its earlier value, Optional.empty() by default.
     */
    @JsonSetter(value = "access_token", nulls = Nulls.SKIP)
    public Builder accessToken(Optional<String> accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    /**
     * A null argument becomes Optional.empty(), so accessToken(null) clears the field rather than
     * storing null.
     */
    public Builder accessToken(String accessToken) {
      this.accessToken = Optional.ofNullable(accessToken);
      return this;
    }

    @JsonSetter(value = "expires_in", nulls = Nulls.SKIP)
    public Builder expiresIn(Optional<Integer> expiresIn) {
      this.expiresIn = expiresIn;
      return this;
    }

    public Builder expiresIn(Integer expiresIn) {
      this.expiresIn = Optional.ofNullable(expiresIn);
      return this;
    }

    @JsonSetter(value = "token_type", nulls = Nulls.SKIP)
    public Builder tokenType(Optional<String> tokenType) {
      this.tokenType = tokenType;
      return this;
    }

    public Builder tokenType(String tokenType) {
      this.tokenType = Optional.ofNullable(tokenType);
      return this;
    }

    /**
     * The built object receives this builder's own extra-property map, not a copy of it.
     */
    public GetTokenResponse build() {
      return new GetTokenResponse(accessToken, expiresIn, tokenType, additionalProperties);
    }
  }
}
