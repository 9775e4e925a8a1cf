/*
 * Holds a webhook definition (target URL, secret, creator, creation time, realm, subscribed event
 * types and free-form attributes) as an immutable value. Jackson fills the nested Builder through
 * its JsonSetter methods, collects other top-level keys through the any-setter, and then calls
 * build(). Writing goes through the JsonProperty getters plus the JsonAnyGetter map. Three
 * properties use snake_case JSON names (created_by, created_at, event_types) while the Java
 * members are camelCase, so getter and setter names must be kept in step for a round trip to work.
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
 * Empty Optionals are omitted when writing. A webhook with no secret set produces JSON with no
 * secret key at all, rather than a secret key holding null.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = WebhookRepresentation.Builder.class)
public final class WebhookRepresentation {
  private final Optional<String> id;

  private final Optional<Boolean> enabled;

  private final Optional<String> url;

  private final Optional<String> secret;

  private final Optional<String> createdBy;

  /**
   * Kept as the raw string from the JSON; nothing here parses it as a date or checks its format.
   */
  private final Optional<String> createdAt;

  private final Optional<String> realm;

  /**
   * Empty when event_types was missing or null. An explicit [] gives a present empty list, which
   * is not equal to the absent case.
   */
  private final Optional<List<String>> eventTypes;

  /**
   * Holds the nested attributes object as a single property, while unknown top-level keys go to
   * additionalProperties. So {"attributes":{"k":1},"x":2} puts k in this map and x in the other.
   */
  private final Optional<Map<String, Object>> attributes;

  private final Map<String, Object> additionalProperties;

  private WebhookRepresentation(
      Optional<String> id,
      Optional<Boolean> enabled,
      Optional<String> url,
      Optional<String> secret,
      Optional<String> createdBy,
      Optional<String> createdAt,
      Optional<String> realm,
      Optional<List<String>> eventTypes,
      Optional<Map<String, Object>> attributes,
      Map<String, Object> additionalProperties) {
    this.id = id;
    this.enabled = enabled;
    this.url = url;
    this.secret = secret;
    this.createdBy = createdBy;
    this.createdAt = createdAt;
    this.realm = realm;
    this.eventTypes = eventTypes;
    this.attributes = attributes;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("id")
  public Optional<String> getId() {
    return id;
  }

  @JsonProperty("enabled")
  public Optional<Boolean> getEnabled() {
    return enabled;
  }

  @JsonProperty("url")
  public Optional<String> getUrl() {
    return url;
  }

  @JsonProperty("secret")
  public Optional<String> getSecret() {
    return secret;
  }

  /**
   * The JSON name created_by must match the builder's JsonSetter. If only one side changes, a
   * serialized webhook read back puts the value into additionalProperties instead of createdBy.
   */
  @JsonProperty("created_by")
  public Optional<String> getCreatedBy() {
    return createdBy;
  }

  @JsonProperty("created_at")
  public Optional<String> getCreatedAt() {
    return createdAt;
  }

  @JsonProperty("realm")
  public Optional<String> getRealm() {
    return realm;
  }

  @JsonProperty("event_types")
  public Optional<List<String>> getEventTypes() {
    return eventTypes;
  }

  @JsonProperty("attributes")
  public Optional<Map<String, Object>> getAttributes() {
    return attributes;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof WebhookRepresentation && equalTo((WebhookRepresentation) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Covers all nine named fields, secret and attributes included, and leaves out
   * additionalProperties. hashCode hashes the same nine fields, so equal webhooks hash alike.
   */
  private boolean equalTo(WebhookRepresentation other) {
    return id.equals(other.id)
        && enabled.equals(other.enabled)
        && url.equals(other.url)
        && secret.equals(other.secret)
        && createdBy.equals(other.createdBy)
        && createdAt.equals(other.createdAt)
        && realm.equals(other.realm)
        && eventTypes.equals(other.eventTypes)
        && attributes.equals(other.attributes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        this.id,
        this.enabled,
        this.url,
        this.secret,
        this.createdBy,
        this.createdAt,
        this.realm,
        this.eventTypes,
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
   * Each field starts empty and every setter returns this, so calls chain. For example,
   * builder().url("u").enabled(true).build() gives an empty id and a url of "u".
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> id = Optional.empty();

    private Optional<Boolean> enabled = Optional.empty();

    private Optional<String> url = Optional.empty();

    private Optional<String> secret = Optional.empty();

    private Optional<String> createdBy = Optional.empty();

    private Optional<String> createdAt = Optional.empty();

    private Optional<String> realm = Optional.empty();

    private Optional<List<String>> eventTypes = Optional.empty();

    private Optional<Map<String, Object>> attributes = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the nine named fields from another webhook through the Optional setters. The other
     * webhook's additionalProperties are not carried over, so the rebuilt copy starts with an
     * empty extra map.
     */
    public Builder from(WebhookRepresentation other) {
      id(other.getId());
      enabled(other.getEnabled());
      url(other.getUrl());
      secret(other.getSecret());
      createdBy(other.getCreatedBy());
      createdAt(other.getCreatedAt());
      realm(other.getRealm());
      eventTypes(other.getEventTypes());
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

    /**
     * Under Nulls.SKIP, a JSON enabled of null does not call this setter, so enabled stays
     * Optional.empty() on a fresh builder. The other annotated setters work the same way.
     */
    @JsonSetter(value = "enabled", nulls = Nulls.SKIP)
    public Builder enabled(Optional<Boolean> enabled) {
      this.enabled = enabled;
      return this;
    }

    /**
     * Takes a boxed Boolean, so a null from Java code maps to Optional.empty() instead of failing
     * on unboxing.
     */
    public Builder enabled(Boolean enabled) {
      this.enabled = Optional.ofNullable(enabled);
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

    @JsonSetter(value = "secret", nulls = Nulls.SKIP)
    public Builder secret(Optional<String> secret) {
      this.secret = secret;
      return this;
    }

    public Builder secret(String secret) {
      this.secret = Optional.ofNullable(secret);
      return this;
    }

    @JsonSetter(value = "created_by", nulls = Nulls.SKIP)
    public Builder createdBy(Optional<String> createdBy) {
      this.createdBy = createdBy;
      return this;
    }

    public Builder createdBy(String createdBy) {
      this.createdBy = Optional.ofNullable(createdBy);
      return this;
    }

    @JsonSetter(value = "created_at", nulls = Nulls.SKIP)
    public Builder createdAt(Optional<String> createdAt) {
      this.createdAt = createdAt;
      return this;
    }

    public Builder createdAt(String createdAt) {
      this.createdAt = Optional.ofNullable(createdAt);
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

    @JsonSetter(value = "event_types", nulls = Nulls.SKIP)
    public Builder eventTypes(Optional<List<String>> eventTypes) {
      this.eventTypes = eventTypes;
      return this;
    }

    public Builder eventTypes(List<String> eventTypes) {
      this.eventTypes = Optional.ofNullable(eventTypes);
      return this;
    }

    @JsonSetter(value = "attributes", nulls = Nulls.SKIP)
    public Builder attributes(Optional<Map<String, Object>> attributes) {
      this.attributes = attributes;
      return this;
    }

    public Builder attributes(Map<String, Object> attributes) {
      this.attributes = Optional.ofNullable(attributes);
      return this;
    }

    public WebhookRepresentation build() {
      return new WebhookRepresentation(
          id,
          enabled,
          url,
          secret,
          createdBy,
          createdAt,
          realm,
          eventTypes,
          attributes,
          additionalProperties);
    }
  }
}
