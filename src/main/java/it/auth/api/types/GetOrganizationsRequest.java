/*
 * Holds four optional values as an immutable object: the strings search and q, and the Integers
 * first and max. It is built in code or by Jackson through the nested Builder, whose JsonSetter
 * names must match the getters' JsonProperty names for a round trip. No value is checked here.
 * NON_ABSENT omits empty Optionals on output, and unknown input properties go to
 * additionalProperties, which equals and hashCode ignore.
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
@JsonDeserialize(builder = GetOrganizationsRequest.Builder.class)
public final class GetOrganizationsRequest {
  private final Optional<String> search;

  /**
   * first and max take any Integer, including zero or negatives; nothing here limits them.
   */
  private final Optional<Integer> first;

  private final Optional<Integer> max;

  private final Optional<String> q;

  private final Map<String, Object> additionalProperties;

  private GetOrganizationsRequest(
      Optional<String> search,
      Optional<Integer> first,
      Optional<Integer> max,
      Optional<String> q,
      Map<String, Object> additionalProperties) {
    this.search = search;
    this.first = first;
    this.max = max;
    this.q = q;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("search")
  public Optional<String> getSearch() {
    return search;
  }

  @JsonProperty("first")
  public Optional<Integer> getFirst() {
    return first;
  }

  @JsonProperty("max")
  public Optional<Integer> getMax() {
    return max;
  }

  @JsonProperty("q")
  public Optional<String> getQ() {
    return q;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof GetOrganizationsRequest && equalTo((GetOrganizationsRequest) other);
  }

  /**
   * Returns the live map the Builder filled; its entries are written at the top level of the
   * output.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the four fields pairwise with Optional.equals. additionalProperties are excluded, and
   * each field is dereferenced, so none may hold null.
   */
  private boolean equalTo(GetOrganizationsRequest other) {
    return search.equals(other.search)
        && first.equals(other.first)
        && max.equals(other.max)
        && q.equals(other.q);
  }

  @Override
  public int hashCode() {
    // Same field order as equalTo; with all four empty the result is 31^4 = 923521.
    return Objects.hash(this.search, this.first, this.max, this.q);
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

    private Optional<Integer> first = Optional.empty();

    private Optional<Integer> max = Optional.empty();

    private Optional<String> q = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the four named fields but not additionalProperties. For example,
     * builder().from(r).first(10).build() equals r with only first changed to Optional.of(10).
     */
    public Builder from(GetOrganizationsRequest other) {
      search(other.getSearch());
      first(other.getFirst());
      max(other.getMax());
      q(other.getQ());
      return this;
    }

    /**
     * Nulls.SKIP keeps Optional.empty() for a JSON null. A direct call stores the argument
     * unchanged, so pass Optional.empty() rather than null.
     */
    @JsonSetter(value = "search", nulls = Nulls.SKIP)
    public Builder search(Optional<String> search) {
      this.search = search;
      return this;
    }

    /**
     * A null argument becomes Optional.empty(). The first, max and q overloads below follow the
     * same rule.
     */
    public Builder search(String search) {
      this.search = Optional.ofNullable(search);
      return this;
    }

    @JsonSetter(value = "first", nulls = Nulls.SKIP)
    public Builder first(Optional<Integer> first) {
      this.first = first;
      return this;
    }

    public Builder first(Integer first) {
      this.first = Optional.ofNullable(first);
      return this;
    }

    @JsonSetter(value = "max", nulls = Nulls.SKIP)
    public Builder max(Optional<Integer> max) {
      this.max = max;
      return this;
    }

    public Builder max(Integer max) {
      this.max = Optional.ofNullable(max);
      return this;
    }

    @JsonSetter(value = "q", nulls = Nulls.SKIP)
    public Builder q(Optional<String> q) {
      this.q = q;
      return this;
    }

    public Builder q(String q) {
      this.q = Optional.ofNullable(q);
      return this;
    }

    /**
     * Passes the builder's own additionalProperties map, so objects built from one builder share
     * it.
     */
    public GetOrganizationsRequest build() {
      return new GetOrganizationsRequest(search, first, max, q, additionalProperties);
    }
  }
}
