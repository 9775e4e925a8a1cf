/*
 * Carries one optional Boolean plus a map of extra JSON keys, and it is built only through
 * Builder, whether by calling code or by Jackson during deserialization. An empty Optional means
 * the value is unset and is omitted from serialized output.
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

@JsonInclude(
    value = JsonInclude.Include.NON_ABSENT
)
@JsonDeserialize(
    builder = GetUserRequest.Builder.class
)
public final class GetUserRequest {
  private final Optional<Boolean> userProfileMetadata;

  /**
   * This is the builder's HashMap, not a copy. It is written out by the any-getter and ignored by
   * equals and hashCode.
   */
  private final Map<String, Object> additionalProperties;

  private GetUserRequest(Optional<Boolean> userProfileMetadata,
      Map<String, Object> additionalProperties) {
    this.userProfileMetadata = userProfileMetadata;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("userProfileMetadata")
  public Optional<Boolean> getUserProfileMetadata() {
    return userProfileMetadata;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof GetUserRequest && equalTo((GetUserRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Only userProfileMetadata decides equality, so two requests with different extra keys still
   * compare equal.
   */
  private boolean equalTo(GetUserRequest other) {
    return userProfileMetadata.equals(other.userProfileMetadata);
  }

  @Override
  public int hashCode() {
    return Objects.hash(userProfileMetadata);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder {
    private Optional<Boolean> userProfileMetadata = Optional.empty();

    /**
     * Jackson places each JSON key that has no setter here, and build passes this same map into
     * the instance.
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {
    }

    public Builder from(GetUserRequest other) {
      userProfileMetadata(other.getUserProfileMetadata());
      return this;
    }

    /**
     * A JSON null is skipped, so the field keeps its current value, which is empty by default.
     */
    @JsonSetter(
        value = "userProfileMetadata",
        nulls = Nulls.SKIP
    )
    public Builder userProfileMetadata(Optional<Boolean> userProfileMetadata) {
      this.userProfileMetadata = userProfileMetadata;
      return this;
    }

    public Builder userProfileMetadata(Boolean userProfileMetadata) {
      this.userProfileMetadata = Optional.ofNullable(userProfileMetadata);
      return this;
    }

    /**
     * The builder is not cleared after this call. A second build shares the same extra-key map.
     */
    public GetUserRequest build() {
      return new GetUserRequest(userProfileMetadata, additionalProperties);
    }
  }
}
