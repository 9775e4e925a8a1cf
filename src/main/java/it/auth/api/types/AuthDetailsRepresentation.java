/*
 * Holds the optional details that identify an authentication context: realm, client, user, IP
 * address, username and session, each as a string. Instances are immutable and can only be built
 * through the nested Builder, which Jackson also uses to read JSON. Unknown JSON keys are kept in
 * additionalProperties and written back out on serialization. Equality and hashing cover the six
 * typed fields only.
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
 * Empty Optionals are left out when writing, so a value with only userId set serializes to just
 * that key plus any additional properties.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = AuthDetailsRepresentation.Builder.class)
public final class AuthDetailsRepresentation {
  private final Optional<String> realmId;

  private final Optional<String> clientId;

  private final Optional<String> userId;

  private final Optional<String> ipAddress;

  private final Optional<String> username;

  private final Optional<String> sessionId;

  /**
   * Keys in incoming JSON that match none of the six typed properties are collected here by the
   * builder's any-setter. They take no part in equals or hashCode.
   */
  private final Map<String, Object> additionalProperties;

  private AuthDetailsRepresentation(
      Optional<String> realmId,
      Optional<String> clientId,
      Optional<String> userId,
      Optional<String> ipAddress,
      Optional<String> username,
      Optional<String> sessionId,
      Map<String, Object> additionalProperties) {
    this.realmId = realmId;
    this.clientId = clientId;
    this.userId = userId;
    this.ipAddress = ipAddress;
    this.username = username;
    this.sessionId = sessionId;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("realmId")
  public Optional<String> getRealmId() {
    return realmId;
  }

  @JsonProperty("clientId")
  public Optional<String> getClientId() {
    return clientId;
  }

  @JsonProperty("userId")
  public Optional<String> getUserId() {
    return userId;
  }

  @JsonProperty("ipAddress")
  public Optional<String> getIpAddress() {
    return ipAddress;
  }

  @JsonProperty("username")
  public Optional<String> getUsername() {
    return username;
  }

  @JsonProperty("sessionId")
  public Optional<String> getSessionId() {
    return sessionId;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof AuthDetailsRepresentation && equalTo((AuthDetailsRepresentation) other);
  }

  /**
   * Each entry becomes a top-level JSON key next to the typed fields. The instance's own map
   * object is returned.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Value comparison of the six Optionals, where empty equals empty. Objects that differ only in
   * additional properties compare equal.
   */
  private boolean equalTo(AuthDetailsRepresentation other) {
    return realmId.equals(other.realmId)
        && clientId.equals(other.clientId)
        && userId.equals(other.userId)
        && ipAddress.equals(other.ipAddress)
        && username.equals(other.username)
        && sessionId.equals(other.sessionId);
  }

  @Override
  public int hashCode() {
    // Uses the same six fields as equalTo, keeping hashCode consistent with equals.
    return Objects.hash(
        this.realmId,
        this.clientId,
        this.userId,
        this.ipAddress,
        this.username,
        this.sessionId);
  }

  @Override
  public String toString() {
    // Delegates to ObjectMappers.stringify, so the text follows the same Jackson annotations as
    // serialization.
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every field starts as Optional.empty(), so keys missing from the JSON, or never set in code,
   * stay absent in the built object.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> realmId = Optional.empty();

    private Optional<String> clientId = Optional.empty();

    private Optional<String> userId = Optional.empty();

    private Optional<String> ipAddress = Optional.empty();

    private Optional<String> username = Optional.empty();

    private Optional<String> sessionId = Optional.empty();

    /**
     * The any-setter stores each unrecognized JSON key and its value here.
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the six typed fields; the other instance's additional properties are not copied.
     */
    public Builder from(AuthDetailsRepresentation other) {
      realmId(other.getRealmId());
      clientId(other.getClientId());
      userId(other.getUserId());
      ipAddress(other.getIpAddress());
      username(other.getUsername());
      sessionId(other.getSessionId());
      return this;
    }

    /**
     * Nulls.SKIP means a JSON null for realmId leaves the field as it was, empty by default,
     * instead of calling this setter.
     */
    @JsonSetter(value = "realmId", nulls = Nulls.SKIP)
    public Builder realmId(Optional<String> realmId) {
      this.realmId = realmId;
      return this;
    }

    /**
     * Optional.ofNullable turns null into empty. Each plain-value setter below works the same way,
     * so null clears the field.
     */
    public Builder realmId(String realmId) {
      this.realmId = Optional.ofNullable(realmId);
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

    @JsonSetter(value = "userId", nulls = Nulls.SKIP)
    public Builder userId(Optional<String> userId) {
      this.userId = userId;
      return this;
    }

    public Builder userId(String userId) {
      this.userId = Optional.ofNullable(userId);
      return this;
    }

    @JsonSetter(value = "ipAddress", nulls = Nulls.SKIP)
    public Builder ipAddress(Optional<String> ipAddress) {
      this.ipAddress = ipAddress;
      return this;
    }

    public Builder ipAddress(String ipAddress) {
      this.ipAddress = Optional.ofNullable(ipAddress);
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

    @JsonSetter(value = "sessionId", nulls = Nulls.SKIP)
    public Builder sessionId(Optional<String> sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public Builder sessionId(String sessionId) {
      this.sessionId = Optional.ofNullable(sessionId);
      return this;
    }

    /**
     * Later setter calls cannot change an instance already built, because the fields are immutable
     * Optionals. The additionalProperties map is passed in as the same object the builder holds.
     */
    public AuthDetailsRepresentation build() {
      return new AuthDetailsRepresentation(
          realmId,
          clientId,
          userId,
          ipAddress,
          username,
          sessionId,
          additionalProperties);
    }
  }
}
