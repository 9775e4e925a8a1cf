/*
 * Wraps a single optional isOffline flag for a request body. Like the other types here, Jackson
 * reads it through the builder and writes it through the annotated getter. Unknown keys are kept
 * in an additional-properties map that is written back out but ignored by equals and hashCode.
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
@JsonDeserialize(builder = RemoveUserSessionRequest.Builder.class)
public final class RemoveUserSessionRequest {
  /**
   * Three states: Optional.empty() is omitted from output, while Optional.of(false) is written as
   * isOffline: false, so unset and false are distinct both on the wire and in equals.
   */
  private final Optional<Boolean> isOffline;

  private final Map<String, Object> additionalProperties;

  private RemoveUserSessionRequest(
      Optional<Boolean> isOffline,
      Map<String, Object> additionalProperties) {
    this.isOffline = isOffline;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("isOffline")
  public Optional<Boolean> getIsOffline() {
    return isOffline;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof RemoveUserSessionRequest && equalTo((RemoveUserSessionRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Only the flag is compared; additional properties play no part.
   */
  private boolean equalTo(RemoveUserSessionRequest other) {
    return isOffline.equals(other.isOffline);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.isOffline);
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
    private Optional<Boolean> isOffline = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    public Builder from(RemoveUserSessionRequest other) {
      isOffline(other.getIsOffline());
      return this;
    }

    /**
     * A JSON null leaves the flag unset instead of turning it into false.
     */
    @JsonSetter(value = "isOffline", nulls = Nulls.SKIP)
    public Builder isOffline(Optional<Boolean> isOffline) {
      this.isOffline = isOffline;
      return this;
    }

    /**
     * Boxed parameter: null yields Optional.empty(), not false.
     */
    public Builder isOffline(Boolean isOffline) {
      this.isOffline = Optional.ofNullable(isOffline);
      return this;
    }

    public RemoveUserSessionRequest build() {
      return new RemoveUserSessionRequest(isOffline, additionalProperties);
    }
  }
}
