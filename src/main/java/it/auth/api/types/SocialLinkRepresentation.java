/*
 * Carries three optional strings, socialProvider, socialUserId and socialUsername, as a JSON
 * object that Jackson reads through the nested Builder and writes through the annotated getters.
 * While reading, a JSON null is skipped and the field stays empty, and unmatched keys are
 * collected into the any-setter map. While writing, that map is flattened back into the top-level
 * object. equals and hashCode compare only the three named fields.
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
 * Empty Optionals are omitted on output: with only socialProvider set to "x" and no extras, the
 * result is {"socialProvider":"x"}.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = SocialLinkRepresentation.Builder.class)
public final class SocialLinkRepresentation {
  private final Optional<String> socialProvider;

  private final Optional<String> socialUserId;

  private final Optional<String> socialUsername;

  /**
   * Holds unmatched keys from input; the any-getter emits them as sibling fields of the named
   * ones.
   */
  private final Map<String, Object> additionalProperties;

  private SocialLinkRepresentation(
      Optional<String> socialProvider,
      Optional<String> socialUserId,
      Optional<String> socialUsername,
      Map<String, Object> additionalProperties) {
    this.socialProvider = socialProvider;
    this.socialUserId = socialUserId;
    this.socialUsername = socialUsername;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("socialProvider")
  public Optional<String> getSocialProvider() {
    return socialProvider;
  }

  @JsonProperty("socialUserId")
  public Optional<String> getSocialUserId() {
    return socialUserId;
  }

  @JsonProperty("socialUsername")
  public Optional<String> getSocialUsername() {
    return socialUsername;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof SocialLinkRepresentation && equalTo((SocialLinkRepresentation) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * additionalProperties takes no part here, so links that differ only in extra keys are equal and
   * hash alike.
   */
  private boolean equalTo(SocialLinkRepresentation other) {
    return socialProvider.equals(other.socialProvider)
        && socialUserId.equals(other.socialUserId)
        && socialUsername.equals(other.socialUsername);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.socialProvider, this.socialUserId, this.socialUsername);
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
    private Optional<String> socialProvider = Optional.empty();

    private Optional<String> socialUserId = Optional.empty();

    private Optional<String> socialUsername = Optional.empty();

    @JsonAnySetter private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies only the three named fields, so extra keys from the source are not carried over.
     */
    public Builder from(SocialLinkRepresentation other) {
      socialProvider(other.getSocialProvider());
      socialUserId(other.getSocialUserId());
      socialUsername(other.getSocialUsername());
      return this;
    }

    /**
     * Nulls.SKIP keeps a JSON null from reaching this setter, leaving socialProvider empty.
     */
    @JsonSetter(value = "socialProvider", nulls = Nulls.SKIP)
    public Builder socialProvider(Optional<String> socialProvider) {
      this.socialProvider = socialProvider;
      return this;
    }

    /**
     * A null argument becomes Optional.empty(), so socialProvider(null) clears a value set
     * earlier.
     */
    public Builder socialProvider(String socialProvider) {
      this.socialProvider = Optional.ofNullable(socialProvider);
      return this;
    }

    @JsonSetter(value = "socialUserId", nulls = Nulls.SKIP)
    public Builder socialUserId(Optional<String> socialUserId) {
      this.socialUserId = socialUserId;
      return this;
    }

    public Builder socialUserId(String socialUserId) {
      this.socialUserId = Optional.ofNullable(socialUserId);
      return this;
    }

    @JsonSetter(value = "socialUsername", nulls = Nulls.SKIP)
    public Builder socialUsername(Optional<String> socialUsername) {
      this.socialUsername = socialUsername;
      return this;
    }

    public Builder socialUsername(String socialUsername) {
      this.socialUsername = Optional.ofNullable(socialUsername);
      return this;
    }

    /**
     * The builder's additionalProperties map is passed in as is, so the built instance and the
     * builder share the same map.
     */
    public SocialLinkRepresentation build() {
      return new SocialLinkRepresentation(
          socialProvider, socialUserId, socialUsername, additionalProperties);
    }
  }
}
