/*
 * Models an organization as seen by a member: a name, a display name, a URL, a map of attribute
 * lists and a list of roles, each optional. Jackson reads it through the nested Builder, whose
 * @JsonSetter methods take the five known keys while the any-setter map keeps the rest. The built
 * value is then immutable, and writing it emits present fields plus the extra keys at top level.
 * Builders can also copy an existing instance with from() before single fields are changed.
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
 * Absent fields are dropped on output, but a present empty map or list is still written as {} or
 * [].
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = MyOrganizationRepresentation.Builder.class)
public final class MyOrganizationRepresentation {
  private final Optional<String> name;

  private final Optional<String> displayName;

  private final Optional<String> url;

  /**
   * Each attribute name maps to a list of values, for example {"region": ["eu", "us"]}; empty
   * means the input had no attributes key or held null.
   */
  private final Optional<Map<String, List<String>>> attributes;

  private final Optional<List<String>> roles;

  /**
   * Unmatched input keys, written back at top level and left out of equality.
   */
  private final Map<String, Object> additionalProperties;

  private MyOrganizationRepresentation(
      Optional<String> name,
      Optional<String> displayName,
      Optional<String> url,
      Optional<Map<String, List<String>>> attributes,
      Optional<List<String>> roles,
      Map<String, Object> additionalProperties) {
    this.name = name;
    this.displayName = displayName;
    this.url = url;
    this.attributes = attributes;
    this.roles = roles;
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

  @JsonProperty("url")
  public Optional<String> getUrl() {
    return url;
  }

  @JsonProperty("attributes")
  public Optional<Map<String, List<String>>> getAttributes() {
    return attributes;
  }

  @JsonProperty("roles")
  public Optional<List<String>> getRoles() {
    return roles;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    // Returns false for null or any other type before the cast is reached.
    return other instanceof MyOrganizationRepresentation && equalTo((MyOrganizationRepresentation) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the maps and lists structurally: attribute map equality ignores key order, but each
   * value list and the roles list must match element by element in order.
   */
  private boolean equalTo(MyOrganizationRepresentation other) {
    return name.equals(other.name)
        && displayName.equals(other.displayName)
        && url.equals(other.url)
        && attributes.equals(other.attributes)
        && roles.equals(other.roles);
  }

  @Override
  public int hashCode() {
    // Uses the same five fields as equalTo, so equal organizations always hash alike.
    return Objects.hash(this.name, this.displayName, this.url, this.attributes, this.roles);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unknown keys go to the any-setter map, so reading never fails on one.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> name = Optional.empty();

    private Optional<String> displayName = Optional.empty();

    private Optional<String> url = Optional.empty();

    private Optional<Map<String, List<String>>> attributes = Optional.empty();

    private Optional<List<String>> roles = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the five named fields, empty ones included; extra properties are not carried over.
     */
    public Builder from(MyOrganizationRepresentation other) {
      name(other.getName());
      displayName(other.getDisplayName());
      url(other.getUrl());
      attributes(other.getAttributes());
      roles(other.getRoles());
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

    @JsonSetter(value = "displayName", nulls = Nulls.SKIP)
    public Builder displayName(Optional<String> displayName) {
      this.displayName = displayName;
      return this;
    }

    public Builder displayName(String displayName) {
      this.displayName = Optional.ofNullable(displayName);
      return this;
    }

    @JsonSetter(value = "url", nulls = Nulls.SKIP)
    public Builder url(Optional<String> url) {
      this.url = url;
      return this;
    }

    public Builder url(String url) {
      this.url = Optional.ofNullable(url);
      return this;
    }

    /**
     * Nulls.SKIP keeps {"attributes": null} from reaching this setter, so the field stays empty
     * unless set earlier.
     */
    @JsonSetter(value = "attributes", nulls = Nulls.SKIP)
    public Builder attributes(Optional<Map<String, List<String>>> attributes) {
      this.attributes = attributes;
      return this;
    }

    /**
     * A null map becomes Optional.empty(); otherwise the map is wrapped as passed.
     */
    public Builder attributes(Map<String, List<String>> attributes) {
      this.attributes = Optional.ofNullable(attributes);
      return this;
    }

    @JsonSetter(value = "roles", nulls = Nulls.SKIP)
    public Builder roles(Optional<List<String>> roles) {
      this.roles = roles;
      return this;
    }

    public Builder roles(List<String> roles) {
      this.roles = Optional.ofNullable(roles);
      return this;
    }

    /**
     * Hands this builder's extra-property map to the result by reference.
     */
    public MyOrganizationRepresentation build() {
      return new MyOrganizationRepresentation(
          name,
          displayName,
          url,
          attributes,
          roles,
          additionalProperties);
    }
  }
}
