/*
 * Holds a brief user record with its organizations as an immutable value that Jackson reads
 * through the nested Builder and writes back through the annotated getters. When reading, Jackson
 * calls the builder's JsonSetter methods by property name and routes every other key into the
 * any-setter map. It then calls build(), which hands the builder's values to the private
 * constructor. When writing, Jackson reads the JsonProperty getters and merges in the extra map
 * through the JsonAnyGetter. Each field is an Optional, so an unset property is empty rather than
 * null.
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
 * NON_ABSENT leaves empty Optionals out of the written JSON. A record built with only an id is
 * written with just its id key plus any extra properties.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = UserWithOrgsBriefRepresentation.Builder.class)
public final class UserWithOrgsBriefRepresentation {
  private final Optional<String> id;

  private final Optional<String> username;

  private final Optional<String> firstName;

  private final Optional<String> lastName;

  private final Optional<String> email;

  private final Optional<Boolean> enabled;

  /**
   * Empty when the property was missing or null. An explicit empty JSON array gives a present,
   * empty list, which equals() treats as different from an absent one.
   */
  private final Optional<List<OrganizationRepresentation>> organizations;

  /**
   * Holds the keys the builder did not map to a named field. getAdditionalProperties writes them
   * back out, but they take no part in equals or hashCode.
   */
  private final Map<String, Object> additionalProperties;

  private UserWithOrgsBriefRepresentation(
      Optional<String> id,
      Optional<String> username,
      Optional<String> firstName,
      Optional<String> lastName,
      Optional<String> email,
      Optional<Boolean> enabled,
      Optional<List<OrganizationRepresentation>> organizations,
      Map<String, Object> additionalProperties) {
    this.id = id;
    this.username = username;
    this.firstName = firstName;
    this.lastName = lastName;
    this.email = email;
    this.enabled = enabled;
    this.organizations = organizations;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("id")
  public Optional<String> getId() {
    return id;
  }

  @JsonProperty("username")
  public Optional<String> getUsername() {
    return username;
  }

  @JsonProperty("firstName")
  public Optional<String> getFirstName() {
    return firstName;
  }

  @JsonProperty("lastName")
  public Optional<String> getLastName() {
    return lastName;
  }

  @JsonProperty("email")
  public Optional<String> getEmail() {
    return email;
  }

  @JsonProperty("enabled")
  public Optional<Boolean> getEnabled() {
    return enabled;
  }

  @JsonProperty("organizations")
  public Optional<List<OrganizationRepresentation>> getOrganizations() {
    return organizations;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof UserWithOrgsBriefRepresentation && equalTo((UserWithOrgsBriefRepresentation) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the seven named fields by Optional equality, so two records that differ only in
   * additionalProperties are equal. hashCode hashes the same seven fields, which keeps the two
   * consistent.
   */
  private boolean equalTo(UserWithOrgsBriefRepresentation other) {
    return id.equals(other.id)
        && username.equals(other.username)
        && firstName.equals(other.firstName)
        && lastName.equals(other.lastName)
        && email.equals(other.email)
        && enabled.equals(other.enabled)
        && organizations.equals(other.organizations);
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        this.id,
        this.username,
        this.firstName,
        this.lastName,
        this.email,
        this.enabled,
        this.organizations);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Also serves as Jackson's deserializer for the outer class. Every field starts as
   * Optional.empty(), so properties missing from the input stay empty after build().
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> id = Optional.empty();

    private Optional<String> username = Optional.empty();

    private Optional<String> firstName = Optional.empty();

    private Optional<String> lastName = Optional.empty();

    private Optional<String> email = Optional.empty();

    private Optional<Boolean> enabled = Optional.empty();

    private Optional<List<OrganizationRepresentation>> organizations = Optional.empty();

    /**
     * The any-setter puts each JSON key that has no matching JsonSetter into this map.
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the seven named fields from an existing record so callers can change a few and
     * rebuild. The other record's additionalProperties are not copied.
     */
    public Builder from(UserWithOrgsBriefRepresentation other) {
      id(other.getId());
      username(other.getUsername());
      firstName(other.getFirstName());
      lastName(other.getLastName());
      email(other.getEmail());
      enabled(other.getEnabled());
      organizations(other.getOrganizations());
      return this;
    }

    /**
     * With Nulls.SKIP, a JSON null for id does not reach this setter, so id keeps its current
     * value, which is Optional.empty() on a fresh builder. Each annotated setter below works the
     * same way.
     */
    @JsonSetter(value = "id", nulls = Nulls.SKIP)
    public Builder id(Optional<String> id) {
      this.id = id;
      return this;
    }

    /**
     * Convenience overload for Java callers: a null argument becomes Optional.empty(). For
     * example, id(null) then build() leaves getId() empty, the same as a missing JSON property.
     */
    public Builder id(String id) {
      this.id = Optional.ofNullable(id);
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

    @JsonSetter(value = "firstName", nulls = Nulls.SKIP)
    public Builder firstName(Optional<String> firstName) {
      this.firstName = firstName;
      return this;
    }

    public Builder firstName(String firstName) {
      this.firstName = Optional.ofNullable(firstName);
      return this;
    }

    @JsonSetter(value = "lastName", nulls = Nulls.SKIP)
    public Builder lastName(Optional<String> lastName) {
      this.lastName = lastName;
      return this;
    }

    public Builder lastName(String lastName) {
      this.lastName = Optional.ofNullable(lastName);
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

    public Builder enabled(Boolean enabled) {
      this.enabled = Optional.ofNullable(enabled);
      return this;
    }

    @JsonSetter(value = "organizations", nulls = Nulls.SKIP)
    public Builder organizations(Optional<List<OrganizationRepresentation>> organizations) {
      this.organizations = organizations;
      return this;
    }

    public Builder organizations(List<OrganizationRepresentation> organizations) {
      this.organizations = Optional.ofNullable(organizations);
      return this;
    }

    public UserWithOrgsBriefRepresentation build() {
      return new UserWithOrgsBriefRepresentation(
          id,
          username,
          firstName,
          lastName,
          email,
          enabled,
          organizations,
          additionalProperties);
    }
  }
}
