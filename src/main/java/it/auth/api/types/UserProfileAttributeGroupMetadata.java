/*
 * Describes a group of user profile attributes: a name, a display header, a display description
 * and an optional free-form annotations map. Jackson reads it through the nested Builder, where a
 * JSON null is skipped and unmatched keys go to the any-setter map. It writes it through the
 * annotated getters, dropping empty Optionals and flattening the extra keys into the object.
 * equals and hashCode compare the four named fields and ignore the extra keys.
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
 * NON_ABSENT drops unset fields on output, but an annotations map that is present yet empty is
 * still written as {}.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = UserProfileAttributeGroupMetadata.Builder.class)
public final class UserProfileAttributeGroupMetadata {
  private final Optional<String> name;

  private final Optional<String> displayHeader;

  private final Optional<String> displayDescription;

  /**
   * The values are typed Object, so each annotation can hold any JSON value, such as a string,
   * number, list or nested object.
   */
  private final Optional<Map<String, Object>> annotations;

  /**
   * Holds input keys that match none of the four names; the any-getter writes them back as
   * top-level fields.
   */
  private final Map<String, Object> additionalProperties;

  private UserProfileAttributeGroupMetadata(
      Optional<String> name,
      Optional<String> displayHeader,
      Optional<String> displayDescription,
      Optional<Map<String, Object>> annotations,
      Map<String, Object> additionalProperties) {
    this.name = name;
    this.displayHeader = displayHeader;
    this.displayDescription = displayDescription;
    this.annotations = annotations;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("name")
  public Optional<String> getName() {
    return name;
  }

  @JsonProperty("displayHeader")
  public Optional<String> getDisplayHeader() {
    return displayHeader;
  }

  @JsonProperty("displayDescription")
  public Optional<String> getDisplayDescription() {
    return displayDescription;
  }

  @JsonProperty("annotations")
  public Optional<Map<String, Object>> getAnnotations() {
    return annotations;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof UserProfileAttributeGroupMetadata
        && equalTo((UserProfileAttributeGroupMetadata) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * annotations is compared through Map.equals, so two maps with the same entries in different
   * insertion order are equal.
   */
  private boolean equalTo(UserProfileAttributeGroupMetadata other) {
    return name.equals(other.name)
        && displayHeader.equals(other.displayHeader)
        && displayDescription.equals(other.displayDescription)
        && annotations.equals(other.annotations);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.name, this.displayHeader, this.displayDescription, this.annotations);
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
    private Optional<String> name = Optional.empty();

    private Optional<String> displayHeader = Optional.empty();

    private Optional<String> displayDescription = Optional.empty();

    private Optional<Map<String, Object>> annotations = Optional.empty();

    @JsonAnySetter private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the four named fields but not additionalProperties; the annotations map is shared by
     * reference, not copied.
     */
    public Builder from(UserProfileAttributeGroupMetadata other) {
      name(other.getName());
      displayHeader(other.getDisplayHeader());
      displayDescription(other.getDisplayDescription());
      annotations(other.getAnnotations());
      return this;
    }

    @JsonSetter(value = "name", nulls = Nulls.SKIP)
    public Builder name(Optional<String> name) {
      this.name = name;
      return this;
    }

    public Builder name(String name) {
      this.name = Optional.ofNullable(name);
      return this;
    }

    @JsonSetter(value = "displayHeader", nulls = Nulls.SKIP)
    public Builder displayHeader(Optional<String> displayHeader) {
      this.displayHeader = displayHeader;
      return this;
    }

    public Builder displayHeader(String displayHeader) {
      this.displayHeader = Optional.ofNullable(displayHeader);
      return this;
    }

    @JsonSetter(value = "displayDescription", nulls = Nulls.SKIP)
    public Builder displayDescription(Optional<String> displayDescription) {
      this.displayDescription = displayDescription;
      return this;
    }

    public Builder displayDescription(String displayDescription) {
      this.displayDescription = Optional.ofNullable(displayDescription);
      return this;
    }

    /**
     * Nulls.SKIP means a JSON null for annotations leaves it Optional.empty() instead of calling
     * this setter.
     */
    @JsonSetter(value = "annotations", nulls = Nulls.SKIP)
    public Builder annotations(Optional<Map<String, Object>> annotations) {
      this.annotations = annotations;
      return this;
    }

    /**
     * The caller's map is wrapped as is; null gives Optional.empty(), while an empty map stays
     * present.
     */
    public Builder annotations(Map<String, Object> annotations) {
      this.annotations = Optional.ofNullable(annotations);
      return this;
    }

    /**
     * The builder's additionalProperties map goes into the instance without copying, so later
     * changes through the builder are visible in it.
     */
    public UserProfileAttributeGroupMetadata build() {
      return new UserProfileAttributeGroupMetadata(
          name, displayHeader, displayDescription, annotations, additionalProperties);
    }
  }
}
