/*
 * Holds six optional values as an immutable object: three strings, a Boolean enabled, and Integer
 * first and max. It is built in code or by Jackson through the nested Builder. No value is checked
 * here; NON_ABSENT leaves empty Optionals out of the output, while unknown input properties end up
 * in additionalProperties. equals and hashCode use the six named fields only.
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
@JsonDeserialize(builder = GetAdminRealmsRealmExtAdminUsersRequest.Builder.class)
public final class GetAdminRealmsRealmExtAdminUsersRequest {
  private final Optional<String> search;

  private final Optional<String> username;

  private final Optional<String> email;

  /**
   * Three states: Optional.of(true), Optional.of(false) or empty. false is present and is written
   * out; only empty is left out.
   */
  private final Optional<Boolean> enabled;

  /**
   * first and max take any Integer, including zero or negatives, with no check here.
   */
  private final Optional<Integer> first;

  private final Optional<Integer> max;

  private final Map<String, Object> additionalProperties;

  private GetAdminRealmsRealmExtAdminUsersRequest(
      Optional<String> search,
      Optional<String> username,
      Optional<String> email,
      Optional<Boolean> enabled,
      Optional<Integer> first,
      Optional<Integer> max,
      Map<String, Object> additionalProperties) {
    this.search = search;
    this.username = username;
    this.email = email;
    this.enabled = enabled;
    this.first = first;
    this.max = max;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("search")
  public Optional<String> getSearch() {
    return search;
  }

  @JsonProperty("username")
  public Optional<String> getUsername() {
    return username;
  }

  @JsonProperty("email")
  public Optional<String> getEmail() {
    return email;
  }

  @JsonProperty("enabled")
  public Optional<Boolean> getEnabled() {
    return enabled;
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
    return other instanceof GetAdminRealmsRealmExtAdminUsersRequest && equalTo((GetAdminRealmsRealmExtAdminUsersRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the six fields pairwise with Optional.equals. additionalProperties are excluded, and
   * each field is dereferenced, so none may be null.
   */
  private boolean equalTo(GetAdminRealmsRealmExtAdminUsersRequest other) {
    return search.equals(other.search)
        && username.equals(other.username)
        && email.equals(other.email)
        && enabled.equals(other.enabled)
        && first.equals(other.first)
        && max.equals(other.max);
  }

  @Override
  public int hashCode() {
    // Same field order as equalTo. With all six empty, the result is 31^6 = 887503681;
    // Optional.of(true) and Optional.of(false) contribute 1231 and 1237.
    return Objects.hash(this.search, this.username, this.email, this.enabled, this.first, this.max);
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

    private Optional<String> username = Optional.empty();

    private Optional<String> email = Optional.empty();

    private Optional<Boolean> enabled = Optional.empty();

    private Optional<Integer> first = Optional.empty();

    private Optional<Integer> max = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the six named fields but not additionalProperties; setter calls made afterwards
     * override the copied values.
     */
    public Builder from(GetAdminRealmsRealmExtAdminUsersRequest other) {
      search(other.getSearch());
      username(other.getUsername());
      email(other.getEmail());
      enabled(other.getEnabled());
      first(other.getFirst());
      max(other.getMax());
      return this;
    }

    /**
     * Nulls.SKIP keeps Optional.empty() for a JSON null. A direct call stores the argument as is,
     * so pass Optional.empty() rather than null.
     */
    @JsonSetter(value = "search", nulls = Nulls.SKIP)
    public Builder search(Optional<String> search) {
      this.search = search;
      return this;
    }

    public Builder search(String search) {
      this.search = Optional.ofNullable(search);
      return this;
    }

    @JsonSetter(value = "username", nulls = Nulls.SKIP)
    public Builder username(Optional<String> username) {
      this.username = username;
      return this;
    }

    public Builder username(String username) {
      this.username = Optional.ofNullable(username);
      return this;
    }

    @JsonSetter(value = "email", nulls = Nulls.SKIP)
    public Builder email(Optional<String> email) {
      this.email = email;
      return this;
    }

    public Builder email(String email) {
      this.email = Optional.ofNullable(email);
      return this;
    }

    @JsonSetter(value = "enabled", nulls = Nulls.SKIP)
    public Builder enabled(Optional<Boolean> enabled) {
      this.enabled = enabled;
      return this;
    }

    /**
     * A null Boolean becomes Optional.empty(), which differs from enabled(false): false is present
     * and is written.
     */
    public Builder enabled(Boolean enabled) {
      this.enabled = Optional.ofNullable(enabled);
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

    /**
     * Hands the builder's own additionalProperties map to the result, so objects built from one
     * builder share it.
     */
    public GetAdminRealmsRealmExtAdminUsersRequest build() {
      return new GetAdminRealmsRealmExtAdminUsersRequest(
          search,
          username,
          email,
          enabled,
          first,
          max,
          additionalProperties);
    }
  }
}
