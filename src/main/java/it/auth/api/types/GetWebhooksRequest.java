/*
 * Holds two optional integers, each empty when unset, plus a map of JSON keys that matched neither
 * of them. Instances come only from Builder, which calling code fills through the setters and
 * which Jackson uses when reading JSON, and both finish with build(). Serialization omits empty
 * values and emits the extra keys at the top level.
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
 * Empty Optionals are not written out. Deserialization calls Builder's setters and then build().
 */
@JsonInclude(
    value = JsonInclude.Include.NON_ABSENT
)
@JsonDeserialize(
    builder = GetWebhooksRequest.Builder.class
)
public final class GetWebhooksRequest {
  private final Optional<Integer> first;

  private final Optional<Integer> max;

  /**
   * This is the builder's HashMap passed without copying. Edits through getAdditionalProperties
   * therefore reach it directly.
   */
  private final Map<String, Object> additionalProperties;

  private GetWebhooksRequest(Optional<Integer> first, Optional<Integer> max,
      Map<String, Object> additionalProperties) {
    this.first = first;
    this.max = max;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("first")
  public Optional<Integer> getFirst() {
    return first;
  }

  @JsonProperty("max")
  public Optional<Integer> getMax() {
    return max;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof GetWebhooksRequest && equalTo((GetWebhooksRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Only first and max take part in equality and, through hashCode, in hashing. Extra keys never
   * affect either.
   */
  private boolean equalTo(GetWebhooksRequest other) {
    return first.equals(other.first) && max.equals(other.max);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, max);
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
    private Optional<Integer> first = Optional.empty();

    private Optional<Integer> max = Optional.empty();

    /**
     * Collects every JSON key that has no matching setter, so ignoreUnknown never has to drop one.
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {
    }

    /**
     * Replaces both values with the other request's values, including an empty Optional. This
     * builder's extra keys stay as they are.
     */
    public Builder from(GetWebhooksRequest other) {
      first(other.getFirst());
      max(other.getMax());
      return this;
    }

    @JsonSetter(
        value = "first",
        nulls = Nulls.SKIP
    )
    public Builder first(Optional<Integer> first) {
      this.first = first;
      return this;
    }

    public Builder first(Integer first) {
      this.first = Optional.ofNullable(first);
      return this;
    }

    /**
     * A JSON null for max is skipped, so the field stays empty unless it was already set.
     */
    @JsonSetter(
        value = "max",
        nulls = Nulls.SKIP
    )
    public Builder max(Optional<Integer> max) {
      this.max = max;
      return this;
    }

    public Builder max(Integer max) {
      this.max = Optional.ofNullable(max);
      return this;
    }

    /**
     * The builder is not reset. Building again yields another instance backed by the same
     * extra-key map.
     */
    public GetWebhooksRequest build() {
      return new GetWebhooksRequest(first, max, additionalProperties);
    }
  }
}
