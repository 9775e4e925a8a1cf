/*
 * Holds four optional values: a Boolean, two integers and a string, each kept as an Optional that
 * is empty when unset. Instances come only from Builder, which callers fill through the setters
 * before calling build() and which Jackson also drives when reading JSON. When the instance is
 * written back out, empty values are omitted, and unmatched JSON keys are written back beside the
 * named ones. Those unmatched keys live in a map that equals and hashCode ignore.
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
    builder = GetRolesRequest.Builder.class
)
public final class GetRolesRequest {
  private final Optional<Boolean> briefRepresentation;

  private final Optional<Integer> first;

  private final Optional<Integer> max;

  private final Optional<String> search;

  /**
   * This is the same HashMap the builder filled, not a copy, and getAdditionalProperties returns
   * it live.
   */
  private final Map<String, Object> additionalProperties;

  private GetRolesRequest(Optional<Boolean> briefRepresentation, Optional<Integer> first,
      Optional<Integer> max, Optional<String> search, Map<String, Object> additionalProperties) {
    this.briefRepresentation = briefRepresentation;
    this.first = first;
    this.max = max;
    this.search = search;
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

  @JsonProperty("search")
  public Optional<String> getSearch() {
    return search;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof GetRolesRequest && equalTo((GetRolesRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * The four named fields decide equality and, through hashCode, the hash. The extra keys are
   * never compared.
   */
  private boolean equalTo(GetRolesRequest other) {
    return briefRepresentation.equals(other.briefRepresentation) && first.equals(other.first) && max.equals(other.max) && search.equals(other.search);
  }

  @Override
  public int hashCode() {
    return Objects.hash(briefRepresentation, first, max, search);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * With ignoreUnknown and the any-setter field, keys that have no setter are collected instead of
   * causing an error.
   */
  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder {
    private Optional<Boolean> briefRepresentation = Optional.empty();

    private Optional<Integer> first = Optional.empty();

    private Optional<Integer> max = Optional.empty();

    private Optional<String> search = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {
    }

    /**
     * Overwrites the four named fields with the other request's values. The builder's own
     * extra-key map is left untouched.
     */
    public Builder from(GetRolesRequest other) {
      briefRepresentation(other.getBriefRepresentation());
      first(other.getFirst());
      max(other.getMax());
      search(other.getSearch());
      return this;
    }

    /**
     * A JSON null for briefRepresentation is skipped, so the field stays empty or keeps its
     * earlier value.
     */
    @JsonSetter(
        value = "briefRepresentation",
        nulls = Nulls.SKIP
    )
    public Builder briefRepresentation(Optional<Boolean> briefRepresentation) {
      this.briefRepresentation = briefRepresentation;
      return this;
    }

    /**
     * Optional.ofNullable turns a null argument into an empty Optional, so passing null unsets the
     * value.
     */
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

    public Builder max(Integer max) {
      this.max = Optional.ofNullable(max);
      return this;
    }

    @JsonSetter(
        value = "search",
        nulls = Nulls.SKIP
    )
    public Builder search(Optional<String> search) {
      this.search = search;
      return this;
    }

    public Builder search(String search) {
      this.search = Optional.ofNullable(search);
      return this;
    }

    /**
     * The builder's map is passed along uncopied. Later builds from the same builder share it.
     */
    public GetRolesRequest build() {
      return new GetRolesRequest(briefRepresentation, first, max, search, additionalProperties);
    }
  }
}
