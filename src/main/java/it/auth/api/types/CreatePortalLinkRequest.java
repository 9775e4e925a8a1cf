/*
 * Holds one optional userId as an immutable value, built in code through builder() or by Jackson
 * through the nested Builder named in JsonDeserialize. On output, NON_ABSENT drops userId when it
 * is empty, and the any-getter writes any collected extra properties beside it. Equality and
 * hashing use userId alone.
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

@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = CreatePortalLinkRequest.Builder.class)
public final class CreatePortalLinkRequest {
  private final Optional<String> userId;

  private final Map<String, Object> additionalProperties;

  private CreatePortalLinkRequest(
      Optional<String> userId,
      Map<String, Object> additionalProperties) {
    this.userId = userId;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("userId")
  public Optional<String> getUserId() {
    return userId;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof CreatePortalLinkRequest && equalTo((CreatePortalLinkRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * additionalProperties are ignored here and in hashCode, so two requests that differ only in
   * extra properties compare equal.
   */
  private boolean equalTo(CreatePortalLinkRequest other) {
    return userId.equals(other.userId);
  }

  @Override
  public int hashCode() {
    // Objects.hash wraps the field in an array, so an empty userId hashes to 31 * 1 + 0 = 31, and
    // Optional.of("a") to 31 + 97 = 128, not to the Optional's own hash.
    return Objects.hash(this.userId);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> userId = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies userId only; the source's additionalProperties are not carried over.
     */
    public Builder from(CreatePortalLinkRequest other) {
      userId(other.getUserId());
      return this;
    }

    /**
     * Nulls.SKIP makes a JSON null leave the default Optional.empty() in place instead of storing
     * null.
     */
    @JsonSetter(value = "userId", nulls = Nulls.SKIP)
    public Builder userId(Optional<String> userId) {
      this.userId = userId;
      return this;
    }

    public Builder userId(String userId) {
      this.userId = Optional.ofNullable(userId);
      return this;
    }

    public CreatePortalLinkRequest build() {
      // The built request keeps this builder's own map, not a copy, so both share it.
      return new CreatePortalLinkRequest(userId, additionalProperties);
    }
  }
}
