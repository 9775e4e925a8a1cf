/*
 * Carries two optional lists of request strings, one for successes and one for failures, as an
 * immutable value built only through the nested Builder. Jackson reads it through the Builder,
 * sending successRequests and failedRequests to their setters and any other key to the extra map.
 * It writes the value back through the getters and drops lists that are absent.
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
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * NON_ABSENT drops only an empty Optional: Optional.of(List.of()) still writes "failedRequests":
 * [], while Optional.empty() writes no key at all.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = GlobalRequestResult.Builder.class)
public final class GlobalRequestResult {
  private final Optional<List<String>> successRequests;

  private final Optional<List<String>> failedRequests;

  /**
   * Keys outside the two named lists; equality and hashing ignore them.
   */
  private final Map<String, Object> additionalProperties;

  private GlobalRequestResult(
      Optional<List<String>> successRequests,
      Optional<List<String>> failedRequests,
      Map<String, Object> additionalProperties) {
    this.successRequests = successRequests;
    this.failedRequests = failedRequests;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("successRequests")
  public Optional<List<String>> getSuccessRequests() {
    return successRequests;
  }

  @JsonProperty("failedRequests")
  public Optional<List<String>> getFailedRequests() {
    return failedRequests;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof GlobalRequestResult && equalTo((GlobalRequestResult) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * List equality is element by element and order-sensitive, so ["a","b"] and ["b","a"] make two
   * results unequal.
   */
  private boolean equalTo(GlobalRequestResult other) {
    return successRequests.equals(other.successRequests)
        && failedRequests.equals(other.failedRequests);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.successRequests, this.failedRequests);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Any input key other than the two lists is caught by the any-setter map, so reading an unknown
   * key does not fail.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<List<String>> successRequests = Optional.empty();

    private Optional<List<String>> failedRequests = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Carries over only the two lists; the extra map of this builder stays as it was.
     */
    public Builder from(GlobalRequestResult other) {
      successRequests(other.getSuccessRequests());
      failedRequests(other.getFailedRequests());
      return this;
    }

    /**
     * Nulls.SKIP means {"successRequests": null} leaves the field at Optional.empty() rather than
     * storing null.
     */
    @JsonSetter(value = "successRequests", nulls = Nulls.SKIP)
    public Builder successRequests(Optional<List<String>> successRequests) {
      this.successRequests = successRequests;
      return this;
    }

    /**
     * A null list becomes Optional.empty(); a non-null list is wrapped as passed.
     */
    public Builder successRequests(List<String> successRequests) {
      this.successRequests = Optional.ofNullable(successRequests);
      return this;
    }

    @JsonSetter(value = "failedRequests", nulls = Nulls.SKIP)
    public Builder failedRequests(Optional<List<String>> failedRequests) {
      this.failedRequests = failedRequests;
      return this;
    }

    public Builder failedRequests(List<String> failedRequests) {
      this.failedRequests = Optional.ofNullable(failedRequests);
      return this;
    }

    /**
     * Passes this builder's map reference as the extra properties of the result.
     */
    public GlobalRequestResult build() {
      return new GlobalRequestResult(successRequests, failedRequests, additionalProperties);
    }
  }
}
