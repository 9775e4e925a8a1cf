/*
 * Holds an organization role's optional id, name and description as an immutable value that
 * Jackson reads through the nested Builder and writes through the annotated getters. During a
 * read, known keys reach the @JsonSetter methods and any other key lands in the builder's
 * additional-properties map, which build() hands straight to the constructor. Empty Optionals are
 * omitted on output, and equals and hashCode look only at the three named fields.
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
@JsonDeserialize(builder = OrganizationRoleRepresentation.Builder.class)
public final class OrganizationRoleRepresentation {
  private final Optional<String> id;

  private final Optional<String> name;

  private final Optional<String> description;

  /**
   * Extra keys kept from a read; this map is shared with the builder that produced the value and
   * is excluded from equality.
   */
  private final Map<String, Object> additionalProperties;

  private OrganizationRoleRepresentation(
      Optional<String> id,
      Optional<String> name,
      Optional<String> description,
      Map<String, Object> additionalProperties) {
    this.id = id;
    this.name = name;
    this.description = description;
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

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof OrganizationRoleRepresentation && equalTo((OrganizationRoleRepresentation) other);
  }

  /**
   * Its entries are written as top-level JSON keys next to id, name and description.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * An id "r1" with no name equals another id "r1" with no name even if their additional
   * properties differ, because only the three Optionals are compared.
   */
  private boolean equalTo(OrganizationRoleRepresentation other) {
    return id.equals(other.id)
        && name.equals(other.name)
        && description.equals(other.description);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.id, this.name, this.description);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unknown keys are tolerated on read and collected by the any-setter map instead of being
   * rejected.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> id = Optional.empty();

    private Optional<String> name = Optional.empty();

    private Optional<String> description = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the three named fields only; other's additional properties are not carried over.
     */
    public Builder from(OrganizationRoleRepresentation other) {
      id(other.getId());
      name(other.getName());
      description(other.getDescription());
      return this;
    }

    /**
     * A JSON null for id is skipped, so the field stays at Optional.empty() unless set earlier.
     */
    @JsonSetter(value = "id", nulls = Nulls.SKIP)
    public Builder id(Optional<String> id) {
      this.id = id;
      return this;
    }

    /**
     * A null argument is stored as Optional.empty() through ofNullable.
     */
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

    public OrganizationRoleRepresentation build() {
      return new OrganizationRoleRepresentation(id, name, description, additionalProperties);
    }
  }
}
