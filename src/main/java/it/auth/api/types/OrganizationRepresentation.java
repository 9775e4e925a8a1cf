/*
 * Holds an organization's optional id, name, display name, url, realm, domain list and attribute
 * map as an immutable value that Jackson both writes and reads. Reading goes through the nested
 * Builder. Jackson calls the annotated setters for known keys, sends unknown keys into the
 * any-setter map, and then calls build(), which hands the named fields and that same map to the
 * private constructor. Writing uses the annotated getters and skips empty Optionals because of
 * NON_ABSENT. It also writes the extra map's entries as top-level keys. Equality and hashing cover
 * the seven named fields only.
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
 * NON_ABSENT drops both null and empty-Optional properties, so a value built with only name("n")
 * is written with just a name key plus any additional properties.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = OrganizationRepresentation.Builder.class)
public final class OrganizationRepresentation {
  private final Optional<String> id;

  private final Optional<String> name;

  private final Optional<String> displayName;

  private final Optional<String> url;

  private final Optional<String> realm;

  private final Optional<List<String>> domains;

  /**
   * Each attribute key maps to a list of values; the map and its lists are stored as passed,
   * because ofNullable wraps them without copying.
   */
  private final Optional<Map<String, List<String>>> attributes;

  /**
   * Holds keys that matched no named property when read. It is the builder's own HashMap, passed
   * through build() without a copy, and it is never part of equals or hashCode.
   */
  private final Map<String, Object> additionalProperties;

  /**
   * Only Builder.build() calls this. It stores each argument as given with no null checks, and
   * equalTo and hashCode dereference every field, so each Optional passed in must be non-null.
   */
  private OrganizationRepresentation(
      Optional<String> id,
      Optional<String> name,
      Optional<String> displayName,
      Optional<String> url,
      Optional<String> realm,
      Optional<List<String>> domains,
      Optional<Map<String, List<String>>> attributes,
      Map<String, Object> additionalProperties) {
    this.id = id;
    this.name = name;
    this.displayName = displayName;
    this.url = url;
    this.realm = realm;
    this.domains = domains;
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

  @JsonProperty("displayName")
  public Optional<String> getDisplayName() {
    return displayName;
  }

  @JsonProperty("url")
  public Optional<String> getUrl() {
    return url;
  }

  @JsonProperty("realm")
  public Optional<String> getRealm() {
    return realm;
  }

  @JsonProperty("domains")
  public Optional<List<String>> getDomains() {
    return domains;
  }

  @JsonProperty("attributes")
  public Optional<Map<String, List<String>>> getAttributes() {
    return attributes;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof OrganizationRepresentation && equalTo((OrganizationRepresentation) other);
  }

  /**
   * Jackson writes each entry of this map as a top-level key beside the named properties; the map
   * itself is returned, so changes made through it show up in later output.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the seven named fields with Optional.equals, which compares the wrapped lists and
   * maps by content. additionalProperties is left out, so two objects that differ only in extra
   * keys compare equal.
   */
  private boolean equalTo(OrganizationRepresentation other) {
    return id.equals(other.id)
        && name.equals(other.name)
        && displayName.equals(other.displayName)
        && url.equals(other.url)
        && realm.equals(other.realm)
        && domains.equals(other.domains)
        && attributes.equals(other.attributes);
  }

  /**
   * Hashes the same seven fields that equalTo compares, which keeps hashCode consistent with
   * equals; for example two values with id "a" and different extra keys give the same hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
        this.id,
        this.name,
        this.displayName,
        this.url,
        this.realm,
        this.domains,
        this.attributes);
  }

  /**
   * Delegates rendering to the shared ObjectMappers.stringify helper rather than listing fields
   * here.
   */
  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Jackson builds instances through this class; ignoreUnknown stops unrecognised keys from
   * failing the read, and the any-setter field below stores them.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> id = Optional.empty();

    private Optional<String> name = Optional.empty();

    private Optional<String> displayName = Optional.empty();

    private Optional<String> url = Optional.empty();

    private Optional<String> realm = Optional.empty();

    private Optional<List<String>> domains = Optional.empty();

    private Optional<Map<String, List<String>>> attributes = Optional.empty();

    /**
     * Jackson's any-setter puts each unrecognised key and its value here during deserialization;
     * no public method adds to it.
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the seven named fields from other but not its additional properties, so the rebuilt
     * value starts with an empty extra map.
     */
    public Builder from(OrganizationRepresentation other) {
      id(other.getId());
      name(other.getName());
      displayName(other.getDisplayName());
      url(other.getUrl());
      realm(other.getRealm());
      domains(other.getDomains());
      attributes(other.getAttributes());
      return this;
    }

    /**
     * Nulls.SKIP means a JSON null leaves the field at its current value, which is
     * Optional.empty() unless it was set earlier. The argument is stored as given, and a later
     * call replaces it.
     */
    @JsonSetter(value = "id", nulls = Nulls.SKIP)
    public Builder id(Optional<String> id) {
      this.id = id;
      return this;
    }

    /**
     * Convenience overload: a null argument becomes Optional.empty() through ofNullable, which
     * clears any earlier value.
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

    @JsonSetter(value = "realm", nulls = Nulls.SKIP)
    public Builder realm(Optional<String> realm) {
      this.realm = realm;
      return this;
    }

    public Builder realm(String realm) {
      this.realm = Optional.ofNullable(realm);
      return this;
    }

    @JsonSetter(value = "domains", nulls = Nulls.SKIP)
    public Builder domains(Optional<List<String>> domains) {
      this.domains = domains;
      return this;
    }

    public Builder domains(List<String> domains) {
      this.domains = Optional.ofNullable(domains);
      return this;
    }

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
     * Passes the builder's own extra-properties map, so building twice from one builder yields
     * values that share that map.
     */
    public OrganizationRepresentation build() {
      return new OrganizationRepresentation(
          id,
          name,
          displayName,
          url,
          realm,
          domains,
          attributes,
          additionalProperties);
    }
  }
}
