/*
 * Represents one consent record: a clientId, two optional string lists of granted client scopes
 * and realm roles, and two numeric timestamps. Jackson reads it through the nested Builder and
 * writes it through the annotated getters. While reading, a JSON null is skipped and the field
 * stays empty, and unmatched keys are collected into the any-setter map. While writing, empty
 * Optionals are dropped and the extra keys are flattened into the object. Equality and hashing
 * cover the five named fields.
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
@JsonDeserialize(builder = UserConsentRepresentation.Builder.class)
public final class UserConsentRepresentation {
  private final Optional<String> clientId;

  /**
   * Wrapping the list in an Optional separates a missing key (empty Optional, not written) from an
   * empty list (present, written as []).
   */
  private final Optional<List<String>> grantedClientScopes;

  /**
   * Kept as a raw number and never converted or checked here.
   */
  private final Optional<Long> createdDate;

  private final Optional<Long> lastUpdatedDate;

  private final Optional<List<String>> grantedRealmRoles;

  /**
   * Receives unmatched input keys and writes them back out as top-level fields; it plays no part
   * in equality.
   */
  private final Map<String, Object> additionalProperties;

  private UserConsentRepresentation(
      Optional<String> clientId,
      Optional<List<String>> grantedClientScopes,
      Optional<Long> createdDate,
      Optional<Long> lastUpdatedDate,
      Optional<List<String>> grantedRealmRoles,
      Map<String, Object> additionalProperties) {
    this.clientId = clientId;
    this.grantedClientScopes = grantedClientScopes;
    this.createdDate = createdDate;
    this.lastUpdatedDate = lastUpdatedDate;
    this.grantedRealmRoles = grantedRealmRoles;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("clientId")
  public Optional<String> getClientId() {
    return clientId;
  }

  @JsonProperty("grantedClientScopes")
  public Optional<List<String>> getGrantedClientScopes() {
    return grantedClientScopes;
  }

  @JsonProperty("createdDate")
  public Optional<Long> getCreatedDate() {
    return createdDate;
  }

  @JsonProperty("lastUpdatedDate")
  public Optional<Long> getLastUpdatedDate() {
    return lastUpdatedDate;
  }

  @JsonProperty("grantedRealmRoles")
  public Optional<List<String>> getGrantedRealmRoles() {
    return grantedRealmRoles;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof UserConsentRepresentation
        && equalTo((UserConsentRepresentation) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * The list fields are compared through List.equals, so order matters: scopes ["a","b"] and
   * ["b","a"] make the records unequal.
   */
  private boolean equalTo(UserConsentRepresentation other) {
    return clientId.equals(other.clientId)
        && grantedClientScopes.equals(other.grantedClientScopes)
        && createdDate.equals(other.createdDate)
        && lastUpdatedDate.equals(other.lastUpdatedDate)
        && grantedRealmRoles.equals(other.grantedRealmRoles);
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        this.clientId,
        this.grantedClientScopes,
        this.createdDate,
        this.lastUpdatedDate,
        this.grantedRealmRoles);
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
    private Optional<String> clientId = Optional.empty();

    private Optional<List<String>> grantedClientScopes = Optional.empty();

    private Optional<Long> createdDate = Optional.empty();

    private Optional<Long> lastUpdatedDate = Optional.empty();

    private Optional<List<String>> grantedRealmRoles = Optional.empty();

    @JsonAnySetter private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the five named fields but not additionalProperties; the list fields are copied by
     * reference, so both builders refer to the same list objects.
     */
    public Builder from(UserConsentRepresentation other) {
      clientId(other.getClientId());
      grantedClientScopes(other.getGrantedClientScopes());
      createdDate(other.getCreatedDate());
      lastUpdatedDate(other.getLastUpdatedDate());
      grantedRealmRoles(other.getGrantedRealmRoles());
      return this;
    }

    @JsonSetter(value = "clientId", nulls = Nulls.SKIP)
    public Builder clientId(Optional<String> clientId) {
      this.clientId = clientId;
      return this;
    }

    public Builder clientId(String clientId) {
      this.clientId = Optional.ofNullable(clientId);
      return this;
    }

    /**
     * Nulls.SKIP keeps a JSON null from reaching this setter, so grantedClientScopes stays empty
     * rather than becoming null.
     */
    @JsonSetter(value = "grantedClientScopes", nulls = Nulls.SKIP)
    public Builder grantedClientScopes(Optional<List<String>> grantedClientScopes) {
      this.grantedClientScopes = grantedClientScopes;
      return this;
    }

    /**
     * The list is wrapped as given, not copied; null gives an empty Optional, while an empty list
     * stays present and is written as [].
     */
    public Builder grantedClientScopes(List<String> grantedClientScopes) {
      this.grantedClientScopes = Optional.ofNullable(grantedClientScopes);
      return this;
    }

    @JsonSetter(value = "createdDate", nulls = Nulls.SKIP)
    public Builder createdDate(Optional<Long> createdDate) {
      this.createdDate = createdDate;
      return this;
    }

    /**
     * A null argument becomes Optional.empty(), which drops the key from output.
     */
    public Builder createdDate(Long createdDate) {
      this.createdDate = Optional.ofNullable(createdDate);
      return this;
    }

    @JsonSetter(value = "lastUpdatedDate", nulls = Nulls.SKIP)
    public Builder lastUpdatedDate(Optional<Long> lastUpdatedDate) {
      this.lastUpdatedDate = lastUpdatedDate;
      return this;
    }

    public Builder lastUpdatedDate(Long lastUpdatedDate) {
      this.lastUpdatedDate = Optional.ofNullable(lastUpdatedDate);
      return this;
    }

    @JsonSetter(value = "grantedRealmRoles", nulls = Nulls.SKIP)
    public Builder grantedRealmRoles(Optional<List<String>> grantedRealmRoles) {
      this.grantedRealmRoles = grantedRealmRoles;
      return this;
    }

    /**
     * Like grantedClientScopes, this keeps the caller's list and treats null as absent.
     */
    public Builder grantedRealmRoles(List<String> grantedRealmRoles) {
      this.grantedRealmRoles = Optional.ofNullable(grantedRealmRoles);
      return this;
    }

    /**
     * The builder's additionalProperties map is passed without copying, so the record and the
     * builder share it.
     */
    public UserConsentRepresentation build() {
      return new UserConsentRepresentation(
          clientId,
          grantedClientScopes,
          createdDate,
          lastUpdatedDate,
          grantedRealmRoles,
          additionalProperties);
    }
  }
}
