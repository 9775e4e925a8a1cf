/*
 * Holds one optional Boolean and two optional integers, each empty when unset, together with a map
 * for unrecognised JSON keys. Callers and Jackson both create instances through Builder, calling
 * the setters and then build(). Serialization drops empty values and writes the extra keys flat
 * beside the named ones. Equality and hashing consider only the three named values.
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
 * Empty Optionals are left out of the output, and incoming JSON is bound through Builder rather
 * than the constructor.
 */
@JsonInclude(
    value = JsonInclude.Include.NON_ABSENT
)
@JsonDeserialize(
    builder = GetUsersByRoleRequest.Builder.class
)
public final class GetUsersByRoleRequest {
  private final Optional<Boolean> briefRepresentation;

  private final Optional<Integer> first;

  private final Optional<Integer> max;

  /**
   * This is the very map the builder collected, not a copy. The getter returns it live.
   */
  private final Map<String, Object> additionalProperties;

  private GetUsersByRoleRequest(Optional<Boolean> briefRepresentation, Optional<Integer> first,
      Optional<Integer> max, Map<String, Object> additionalProperties) {
    this.briefRepresentation = briefRepresentation;
    this.first = first;
    this.max = max;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("briefRepresentation")
  public Optional<Boolean> getBriefRepresentation() {
    return briefRepresentation;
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
    return other instanceof GetUsersByRoleRequest && equalTo((GetUsersByRoleRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * briefRepresentation, first and max decide equality. hashCode hashes the same three, while the
   * extra keys are ignored by both.
   */
  private boolean equalTo(GetUsersByRoleRequest other) {
    return briefRepresentation.equals(other.briefRepresentation) && first.equals(other.first) && max.equals(other.max);
  }

  @Override
  public int hashCode() {
    return Objects.hash(briefRepresentation, first, max);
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
    private Optional<Boolean> briefRepresentation = Optional.empty();

    private Optional<Integer> first = Optional.empty();

    private Optional<Integer> max = Optional.empty();

    /**
     * Because of ignoreUnknown on the builder, keys with no setter do not fail deserialization;
     * they land in this map instead.
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {
    }

    /**
     * Copies the three named values through the Optional setters, replacing earlier settings.
     * Extra keys from the other request are not carried over.
     */
    public Builder from(GetUsersByRoleRequest other) {
      briefRepresentation(other.getBriefRepresentation());
      first(other.getFirst());
      max(other.getMax());
      return this;
    }

    /**
     * With Nulls.SKIP, a JSON null for this key does not call the setter at all, so the earlier
     * value stands.
     */
    @JsonSetter(
        value = "briefRepresentation",
        nulls = Nulls.SKIP
    )
    public Builder briefRepresentation(Optional<Boolean> briefRepresentation) {
      this.briefRepresentation = briefRepresentation;
      return this;
    }

    public Builder briefRepresentation(Boolean briefRepresentation) {
      this.briefRepresentation = Optional.ofNullable(briefRepresentation);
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

    @JsonSetter(
        value = "max",
        nulls = Nulls.SKIP
    )
    public Builder max(Optional<Integer> max) {
      this.max = max;
      return this;
    }

    /**
     * No bounds check is made here; any Integer is stored, and a null argument becomes an empty
     * Optional.
     */
    public Builder max(Integer max) {
      this.max = Optional.ofNullable(max);
      return this;
    }

    /**
     * The builder keeps its state after this call. Repeated builds produce separate instances that
     * share one extra-key map.
     */
    public GetUsersByRoleRequest build() {
      return new GetUsersByRoleRequest(briefRepresentation, first, max, additionalProperties);
    }
  }
}
