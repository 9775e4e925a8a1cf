/*
 * Describes a role as an immutable set of optional fields, among them two boolean flags, a nested
 * Composites value, a container id and a multi-valued attribute map. Jackson reads it by filling
 * the nested Builder through its @JsonSetter methods, sending any unrecognised key into the
 * any-setter map, and calling build(). It writes through the @JsonProperty getters, leaving out
 * empty Optionals and writing the extra map's entries as top-level keys. equals and hashCode cover
 * the eight named fields and leave the extra map out.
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
@JsonDeserialize(builder = RoleRepresentation.Builder.class)
public final class RoleRepresentation {
  private final Optional<String> id;

  private final Optional<String> name;

  private final Optional<String> description;

  /**
   * Tri-state flag: empty means the key was absent or null in the input, which is not the same as
   * Optional.of(false).
   */
  private final Optional<Boolean> composite;

  /**
   * Compared through Composites.equals, so whether two roles are equal depends partly on how that
   * type defines equality.
   */
  private final Optional<Composites> composites;

  /**
   * Independent of composite; nothing here checks one against the other or against containerId.
   */
  private final Optional<Boolean> clientRole;

  private final Optional<String> containerId;

  private final Optional<Map<String, List<String>>> attributes;

  /**
   * Extra keys from a read; this is the same map the builder held, and it is not part of equality.
   */
  private final Map<String, Object> additionalProperties;

  /**
   * Stores every argument as given; equalTo and hashCode dereference each Optional, so none may be
   * null.
   */
  private RoleRepresentation(
      Optional<String> id,
      Optional<String> name,
      Optional<String> description,
      Optional<Boolean> composite,
      Optional<Composites> composites,
      Optional<Boolean> clientRole,
      Optional<String> containerId,
      Optional<Map<String, List<String>>> attributes,
      Map<String, Object> additionalProperties) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.composite = composite;
    this.composites = composites;
    this.clientRole = clientRole;
    this.containerId = containerId;
    this.attributes = attributes;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("id")
  public Optional<String> getId() {
    return id;
  }

  @JsonProperty("name")
  public Optional<String> getName() {
    return name;
  }

  @JsonProperty("description")
  public Optional<String> getDescription() {
    return description;
  }

  @JsonProperty("composite")
  public Optional<Boolean> getComposite() {
    return composite;
  }

  @JsonProperty("composites")
  public Optional<Composites> getComposites() {
    return composites;
  }

  @JsonProperty("clientRole")
  public Optional<Boolean> getClientRole() {
    return clientRole;
  }

  @JsonProperty("containerId")
  public Optional<String> getContainerId() {
    return containerId;
  }

  @JsonProperty("attributes")
  public Optional<Map<String, List<String>>> getAttributes() {
    return attributes;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof RoleRepresentation && equalTo((RoleRepresentation) other);
  }

  /**
   * Returns the stored map rather than a copy; additions made through it appear in later
   * serialization as top-level keys.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * For example, two roles both named "admin" are not equal if composite is empty in one and
   * Optional.of(false) in the other.
   */
  private boolean equalTo(RoleRepresentation other) {
    return id.equals(other.id)
        && name.equals(other.name)
        && description.equals(other.description)
        && composite.equals(other.composite)
        && composites.equals(other.composites)
        && clientRole.equals(other.clientRole)
        && containerId.equals(other.containerId)
        && attributes.equals(other.attributes);
  }

  /**
   * Hashes the same eight fields that equalTo compares, so equal roles hash alike.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
        this.id,
        this.name,
        this.description,
        this.composite,
        this.composites,
        this.clientRole,
        this.containerId,
        this.attributes);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unrecognised keys do not fail the read; the any-setter map collects them.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> id = Optional.empty();

    private Optional<String> name = Optional.empty();

    private Optional<String> description = Optional.empty();

    private Optional<Boolean> composite = Optional.empty();

    private Optional<Composites> composites = Optional.empty();

    private Optional<Boolean> clientRole = Optional.empty();

    private Optional<String> containerId = Optional.empty();

    private Optional<Map<String, List<String>>> attributes = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the eight named fields; the builder keeps its own empty extra map rather than taking
     * other's.
     */
    public Builder from(RoleRepresentation other) {
      id(other.getId());
      name(other.getName());
      description(other.getDescription());
      composite(other.getComposite());
      composites(other.getComposites());
      clientRole(other.getClientRole());
      containerId(other.getContainerId());
      attributes(other.getAttributes());
      return this;
    }

    @JsonSetter(value = "id", nulls = Nulls.SKIP)
    public Builder id(Optional<String> id) {
      this.id = id;
      return this;
    }

    public Builder id(String id) {
      this.id = Optional.ofNullable(id);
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

    @JsonSetter(value = "description", nulls = Nulls.SKIP)
    public Builder description(Optional<String> description) {
      this.description = description;
      return this;
    }

    public Builder description(String description) {
      this.description = Optional.ofNullable(description);
      return this;
    }

    /**
     * Nulls.SKIP keeps the flag empty when the JSON value is null.
     */
    @JsonSetter(value = "composite", nulls = Nulls.SKIP)
    public Builder composite(Optional<Boolean> composite) {
      this.composite = composite;
      return this;
    }

    /**
     * ofNullable turns a null Boolean into Optional.empty().
     */
    public Builder composite(Boolean composite) {
      this.composite = Optional.ofNullable(composite);
      return this;
    }

    /**
     * A null composites value in JSON is skipped, leaving the field empty; a present object is
     * read as Composites.
     */
    @JsonSetter(value = "composites", nulls = Nulls.SKIP)
    public Builder composites(Optional<Composites> composites) {
      this.composites = composites;
      return this;
    }

    public Builder composites(Composites composites) {
      this.composites = Optional.ofNullable(composites);
      return this;
    }

    @JsonSetter(value = "clientRole", nulls = Nulls.SKIP)
    public Builder clientRole(Optional<Boolean> clientRole) {
      this.clientRole = clientRole;
      return this;
    }

    public Builder clientRole(Boolean clientRole) {
      this.clientRole = Optional.ofNullable(clientRole);
      return this;
    }

    @JsonSetter(value = "containerId", nulls = Nulls.SKIP)
    public Builder containerId(Optional<String> containerId) {
      this.containerId = containerId;
      return this;
    }

    public Builder containerId(String containerId) {
      this.containerId = Optional.ofNullable(containerId);
      return this;
    }

    /**
     * Stores the Optional as given; neither the map nor its lists are copied.
     */
    @JsonSetter(value = "attributes", nulls = Nulls.SKIP)
    public Builder attributes(Optional<Map<String, List<String>>> attributes) {
      this.attributes = attributes;
      return this;
    }

    public Builder attributes(Map<String, List<String>> attributes) {
      this.attributes = Optional.ofNullable(attributes);
      return this;
    }

    /**
     * Each call creates a new instance, but every instance built by this builder shares its
     * extra-properties map.
     */
    public RoleRepresentation build() {
      return new RoleRepresentation(
          id,
          name,
          description,
          composite,
          composites,
          clientRole,
          containerId,
          attributes,
          additionalProperties);
    }
  }
}
