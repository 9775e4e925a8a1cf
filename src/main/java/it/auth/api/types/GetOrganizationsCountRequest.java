/*
 * Holds one optional search string as an immutable value, built in code or by Jackson through the
 * nested Builder. NON_ABSENT leaves search out of the output when it is empty, and the any-getter
 * writes any extra properties collected on input. Equality and hashing look at search alone.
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
@JsonDeserialize(builder = GetOrganizationsCountRequest.Builder.class)
public final class GetOrganizationsCountRequest {
  private final Optional<String> search;

  private final Map<String, Object> additionalProperties;

  private GetOrganizationsCountRequest(
      Optional<String> search,
      Map<String, Object> additionalProperties) {
    this.search = search;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("search")
  public Optional<String> getSearch() {
    return search;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof GetOrganizationsCountRequest && equalTo((GetOrganizationsCountRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * additionalProperties are left out here and in hashCode, so requests differing only in extra
   * properties are equal.
   */
  private boolean equalTo(GetOrganizationsCountRequest other) {
    return search.equals(other.search);
  }

  @Override
  public int hashCode() {
    // Objects.hash wraps the field in an array: an empty search gives 31 * 1 + 0 = 31, and
    // Optional.of("a") gives 31 + 97 = 128.
    return Objects.hash(this.search);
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
    private Optional<String> search = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies search only; the source's additionalProperties are not carried over.
     */
    public Builder from(GetOrganizationsCountRequest other) {
      search(other.getSearch());
      return this;
    }

    /**
     * Nulls.SKIP keeps the default Optional.empty() when the JSON value is null instead of storing
     * null.
     */
    @JsonSetter(value = "search", nulls = Nulls.SKIP)
    public Builder search(Optional<String> search) {
      this.search = search;
      return this;
    }

    /**
     * A null search becomes Optional.empty(), the same as never setting it.
     */
    public Builder search(String search) {
      this.search = Optional.ofNullable(search);
      return this;
    }

    public GetOrganizationsCountRequest build() {
      // The result keeps this builder's own map, not a copy.
      return new GetOrganizationsCountRequest(search, additionalProperties);
    }
  }
}
