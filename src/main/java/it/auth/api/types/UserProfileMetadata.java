/*
 * Describes a user profile as two optional lists, one of attribute descriptions and one of
 * attribute groups, held in an immutable value that Jackson reads and writes as JSON.
 * Deserialization goes through the nested Builder, whose @JsonSetter methods fill the fields
 * before build() runs, and serialization goes through the getters and the @JsonAnyGetter map.
 * Unknown JSON properties are kept in additionalProperties and written back out, but they are left
 * out of equality and hashing.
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

@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = UserProfileMetadata.Builder.class)
public final class UserProfileMetadata {
  /**
   * Each element is a UserProfileAttributeMetadata, so this list's equality also ignores each
   * element's own extra properties.
   */
  private final Optional<List<UserProfileAttributeMetadata>> attributes;

  private final Optional<List<UserProfileAttributeGroupMetadata>> groups;

  private final Map<String, Object> additionalProperties;

  private UserProfileMetadata(
      Optional<List<UserProfileAttributeMetadata>> attributes,
      Optional<List<UserProfileAttributeGroupMetadata>> groups,
      Map<String, Object> additionalProperties) {
    this.attributes = attributes;
    this.groups = groups;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("attributes")
  public Optional<List<UserProfileAttributeMetadata>> getAttributes() {
    return attributes;
  }

  @JsonProperty("groups")
  public Optional<List<UserProfileAttributeGroupMetadata>> getGroups() {
    return groups;
  }

  @java.lang.Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof UserProfileMetadata && equalTo((UserProfileMetadata) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * List.equals compares element by element in order, so the same attributes listed in a different
   * order make two instances unequal; additionalProperties is not compared.
   */
  private boolean equalTo(UserProfileMetadata other) {
    return attributes.equals(other.attributes) && groups.equals(other.groups);
  }

  @java.lang.Override
  public int hashCode() {
    return Objects.hash(this.attributes, this.groups);
  }

  @java.lang.Override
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
    private Optional<List<UserProfileAttributeMetadata>> attributes = Optional.empty();

    private Optional<List<UserProfileAttributeGroupMetadata>> groups = Optional.empty();

    /**
     * Collects JSON properties other than "attributes" and "groups"; for example "version":2
     * becomes the entry version=2.
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Builder() {
    }

    /**
     * Copies only the two lists, overwriting earlier values; the source's additionalProperties are
     * not carried over.
     */
    public Builder from(UserProfileMetadata other) {
      attributes(other.getAttributes());
      groups(other.getGroups());
      return this;
    }

    /**
     * With Nulls.SKIP, "attributes":null leaves the field unchanged, so it stays empty rather than
     * holding a null list.
     */
    @JsonSetter(
        value = "attributes",
        nulls = Nulls.SKIP
    )
    public Builder attributes(Optional<List<UserProfileAttributeMetadata>> attributes) {
      this.attributes = attributes;
      return this;
    }

    public Builder attributes(List<UserProfileAttributeMetadata> attributes) {
      this.attributes = Optional.ofNullable(attributes);
      return this;
    }

    @JsonSetter(
        value = "groups",
        nulls = Nulls.SKIP
    )
    public Builder groups(Optional<List<UserProfileAttributeGroupMetadata>> groups) {
      this.groups = groups;
      return this;
    }

    public Builder groups(List<UserProfileAttributeGroupMetadata> groups) {
      this.groups = Optional.ofNullable(groups);
      return this;
    }

    /**
     * Hands the builder's own additionalProperties map to the instance, so the two share one map
     * object.
     */
    public UserProfileMetadata build() {
      return new UserProfileMetadata(attributes, groups, additionalProperties);
    }
  }
}
