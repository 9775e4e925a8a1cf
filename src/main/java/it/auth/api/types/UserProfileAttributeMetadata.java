/*
 * Describes one user-profile attribute as an immutable value that Jackson reads and writes as
 * JSON. Jackson deserializes it by filling the nested Builder through its @JsonSetter methods and
 * then calling build(), and serializes it through the @JsonProperty getters plus the
 * @JsonAnyGetter map. Each declared field is an Optional, so a missing JSON property and an
 * explicit JSON null both end up as Optional.empty(). Properties with no matching setter are kept
 * in additionalProperties and written back out, but they take no part in equals or hashCode.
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
 * NON_ABSENT drops null and empty-Optional getters from the output, so an attribute built with
 * only a name serializes as {"name":...} alone.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = UserProfileAttributeMetadata.Builder.class)
public final class UserProfileAttributeMetadata {
  private final Optional<String> name;

  private final Optional<String> displayName;

  private final Optional<Boolean> required;

  private final Optional<Boolean> readOnly;

  private final Optional<Map<String, Object>> annotations;

  private final Optional<Map<String, Map<String, Object>>> validators;

  private final Optional<String> group;

  private final Optional<Boolean> multivalued;

  private final Map<String, Object> additionalProperties;

  private UserProfileAttributeMetadata(
      Optional<String> name,
      Optional<String> displayName,
      Optional<Boolean> required,
      Optional<Boolean> readOnly,
      Optional<Map<String, Object>> annotations,
      Optional<Map<String, Map<String, Object>>> validators,
      Optional<String> group,
      Optional<Boolean> multivalued,
      Map<String, Object> additionalProperties) {
    this.name = name;
    this.displayName = displayName;
    this.required = required;
    this.readOnly = readOnly;
    this.annotations = annotations;
    this.validators = validators;
    this.group = group;
    this.multivalued = multivalued;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("name")
  public Optional<String> getName() {
    return name;
  }

  @JsonProperty("displayName")
  public Optional<String> getDisplayName() {
    return displayName;
  }

  @JsonProperty("required")
  public Optional<Boolean> getRequired() {
    return required;
  }

  @JsonProperty("readOnly")
  public Optional<Boolean> getReadOnly() {
    return readOnly;
  }

  @JsonProperty("annotations")
  public Optional<Map<String, Object>> getAnnotations() {
    return annotations;
  }

  @JsonProperty("validators")
  public Optional<Map<String, Map<String, Object>>> getValidators() {
    return validators;
  }

  @JsonProperty("group")
  public Optional<String> getGroup() {
    return group;
  }

  @JsonProperty("multivalued")
  public Optional<Boolean> getMultivalued() {
    return multivalued;
  }

  @java.lang.Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof UserProfileAttributeMetadata && equalTo((UserProfileAttributeMetadata) other);
  }

  /**
   * Each entry of this map is written as a top-level JSON property next to the declared ones, so
   * unknown input properties survive a read-then-write round trip.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the eight declared Optionals with Optional.equals, where empty equals empty and
   * present values compare by their own equals; for example {"name":"a","x":1} and {"name":"a"}
   * are equal because additionalProperties is left out.
   */
  private boolean equalTo(UserProfileAttributeMetadata other) {
    return name.equals(other.name)
        && displayName.equals(other.displayName)
        && required.equals(other.required)
        && readOnly.equals(other.readOnly)
        && annotations.equals(other.annotations)
        && validators.equals(other.validators)
        && group.equals(other.group)
        && multivalued.equals(other.multivalued);
  }

  /**
   * Hashes the same eight fields that equalTo compares, so instances that are equal also hash
   * equally; an empty Optional hashes as 0.
   */
  @java.lang.Override
  public int hashCode() {
    return Objects.hash(
        this.name,
        this.displayName,
        this.required,
        this.readOnly,
        this.annotations,
        this.validators,
        this.group,
        this.multivalued);
  }

  @java.lang.Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Jackson uses this builder as the deserialization target, and callers get one from builder();
   * every field starts as Optional.empty(), so build() on a fresh builder gives an instance with
   * all fields absent.
   */
  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder {
    private Optional<String> name = Optional.empty();

    private Optional<String> displayName = Optional.empty();

    private Optional<Boolean> required = Optional.empty();

    private Optional<Boolean> readOnly = Optional.empty();

    private Optional<Map<String, Object>> annotations = Optional.empty();

    private Optional<Map<String, Map<String, Object>>> validators = Optional.empty();

    private Optional<String> group = Optional.empty();

    private Optional<Boolean> multivalued = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Builder() {
    }

    /**
     * Copies the eight declared fields through the Optional overloads, overwriting anything
     * already set; the source's additionalProperties are not copied into this builder.
     */
    public Builder from(UserProfileAttributeMetadata other) {
      name(other.getName());
      displayName(other.getDisplayName());
      required(other.getRequired());
      readOnly(other.getReadOnly());
      annotations(other.getAnnotations());
      validators(other.getValidators());
      group(other.getGroup());
      multivalued(other.getMultivalued());
      return this;
    }

    /**
     * Nulls.SKIP means an explicit "name":null in the JSON does not call this setter, so the field
     * keeps its current value, Optional.empty() on a fresh builder; the same holds for every
     * setter below that carries this annotation.
     */
    @JsonSetter(
        value = "name",
        nulls = Nulls.SKIP
    )
    public Builder name(Optional<String> name) {
      this.name = name;
      return this;
    }

    /**
     * Wraps with Optional.ofNullable, so name(null) clears the field to empty and name("email")
     * stores Optional.of("email"); when a setter is called twice, the last call wins.
     */
    public Builder name(String name) {
      this.name = Optional.ofNullable(name);
      return this;
    }

    @JsonSetter(
        value = "displayName",
        nulls = Nulls.SKIP
    )
    public Builder displayName(Optional<String> displayName) {
      this.displayName = displayName;
      return this;
    }

    public Builder displayName(String displayName) {
      this.displayName = Optional.ofNullable(displayName);
      return this;
    }

    @JsonSetter(
        value = "required",
        nulls = Nulls.SKIP
    )
    public Builder required(Optional<Boolean> required) {
      this.required = required;
      return this;
    }

    public Builder required(Boolean required) {
      this.required = Optional.ofNullable(required);
      return this;
    }

    @JsonSetter(
        value = "readOnly",
        nulls = Nulls.SKIP
    )
    public Builder readOnly(Optional<Boolean> readOnly) {
      this.readOnly = readOnly;
      return this;
    }

    public Builder readOnly(Boolean readOnly) {
      this.readOnly = Optional.ofNullable(readOnly);
      return this;
    }

    @JsonSetter(
        value = "annotations",
        nulls = Nulls.SKIP
    )
    public Builder annotations(Optional<Map<String, Object>> annotations) {
      this.annotations = annotations;
      return this;
    }

    public Builder annotations(Map<String, Object> annotations) {
      this.annotations = Optional.ofNullable(annotations);
      return this;
    }

    /**
     * Maps each validator key to its own configuration map; equality compares the outer and inner
     * maps entry by entry through Map.equals.
     */
    @JsonSetter(
        value = "validators",
        nulls = Nulls.SKIP
    )
    public Builder validators(Optional<Map<String, Map<String, Object>>> validators) {
      this.validators = validators;
      return this;
    }

    public Builder validators(Map<String, Map<String, Object>> validators) {
      this.validators = Optional.ofNullable(validators);
      return this;
    }

    @JsonSetter(
        value = "group",
        nulls = Nulls.SKIP
    )
    public Builder group(Optional<String> group) {
      this.group = group;
      return this;
    }

    public Builder group(String group) {
      this.group = Optional.ofNullable(group);
      return this;
    }

    @JsonSetter(
        value = "multivalued",
        nulls = Nulls.SKIP
    )
    public Builder multivalued(Optional<Boolean> multivalued) {
      this.multivalued = multivalued;
      return this;
    }

    public Builder multivalued(Boolean multivalued) {
      this.multivalued = Optional.ofNullable(multivalued);
      return this;
    }

    /**
     * Passes the builder's own additionalProperties map, not a copy, so the built instance and
     * this builder share the same map object.
     */
    public UserProfileAttributeMetadata build() {
      return new UserProfileAttributeMetadata(
          name,
          displayName,
          required,
          readOnly,
          annotations,
          validators,
          group,
          multivalued,
          additionalProperties);
    }
  }
}
