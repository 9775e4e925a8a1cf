/*
 * Carries one event record of ten optional fields as an immutable value: mostly strings, plus a
 * Long time and a string-to-string details map. Jackson reads it through the nested Builder, where
 * each JSON property reaches the Optional setter named in its JsonSetter, nulls are skipped, and
 * properties with no setter go to the any-setter map. Writing goes back out through the
 * JsonProperty getters and the any-getter, with NON_ABSENT leaving out every empty Optional.
 * equals and hashCode compare the ten named fields and ignore additionalProperties.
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
@JsonDeserialize(builder = EventRepresentation.Builder.class)
public final class EventRepresentation {
  private final Optional<String> id;

  private final Optional<Long> time;

  private final Optional<String> type;

  private final Optional<String> realmId;

  private final Optional<String> clientId;

  private final Optional<String> userId;

  private final Optional<String> sessionId;

  private final Optional<String> ipAddress;

  private final Optional<String> error;

  /**
   * Stored as given, so a present but empty map stays present and is still written as {}, because
   * NON_ABSENT drops only absent Optionals, not empty contents.
   */
  private final Optional<Map<String, String>> details;

  private final Map<String, Object> additionalProperties;

  private EventRepresentation(
      Optional<String> id,
      Optional<Long> time,
      Optional<String> type,
      Optional<String> realmId,
      Optional<String> clientId,
      Optional<String> userId,
      Optional<String> sessionId,
      Optional<String> ipAddress,
      Optional<String> error,
      Optional<Map<String, String>> details,
      Map<String, Object> additionalProperties) {
    this.id = id;
    this.time = time;
    this.type = type;
    this.realmId = realmId;
    this.clientId = clientId;
    this.userId = userId;
    this.sessionId = sessionId;
    this.ipAddress = ipAddress;
    this.error = error;
    this.details = details;
    this.additionalProperties = additionalProperties;
  }

  /**
   * The getters return the stored Optionals unchanged. Each JsonProperty name must match the
   * JsonSetter name in Builder, or a written event will not read back into the same field.
   */
  @JsonProperty("id")
  public Optional<String> getId() {
    return id;
  }

  @JsonProperty("time")
  public Optional<Long> getTime() {
    return time;
  }

  @JsonProperty("type")
  public Optional<String> getType() {
    return type;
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

  @JsonProperty("sessionId")
  public Optional<String> getSessionId() {
    return sessionId;
  }

  @JsonProperty("ipAddress")
  public Optional<String> getIpAddress() {
    return ipAddress;
  }

  @JsonProperty("error")
  public Optional<String> getError() {
    return error;
  }

  @JsonProperty("details")
  public Optional<Map<String, String>> getDetails() {
    return details;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof EventRepresentation && equalTo((EventRepresentation) other);
  }

  /**
   * JsonAnyGetter flattens these entries into the top level of the written object. The returned
   * map is the live one the builder filled, so edits through it change this instance.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the ten named fields pairwise with Optional.equals, which compares contents. Every
   * field is dereferenced, so none may hold null instead of an Optional.
   */
  private boolean equalTo(EventRepresentation other) {
    return id.equals(other.id)
        && time.equals(other.time)
        && type.equals(other.type)
        && realmId.equals(other.realmId)
        && clientId.equals(other.clientId)
        && userId.equals(other.userId)
        && sessionId.equals(other.sessionId)
        && ipAddress.equals(other.ipAddress)
        && error.equals(other.error)
        && details.equals(other.details);
  }

  @Override
  public int hashCode() {
    // Must list the same fields as equalTo so equal events hash alike; an all-empty event folds 31
    // * result + 0 ten times starting from 1.
    return Objects.hash(
        this.id,
        this.time,
        this.type,
        this.realmId,
        this.clientId,
        this.userId,
        this.sessionId,
        this.ipAddress,
        this.error,
        this.details);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable staging object for one event. Every field starts as Optional.empty(), so fields never
   * set stay absent in the built event; the last call to a setter wins.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> id = Optional.empty();

    private Optional<Long> time = Optional.empty();

    private Optional<String> type = Optional.empty();

    private Optional<String> realmId = Optional.empty();

    private Optional<String> clientId = Optional.empty();

    private Optional<String> userId = Optional.empty();

    private Optional<String> sessionId = Optional.empty();

    private Optional<String> ipAddress = Optional.empty();

    private Optional<String> error = Optional.empty();

    private Optional<Map<String, String>> details = Optional.empty();

    /**
     * Jackson puts JSON properties that match no JsonSetter here. The same map instance is later
     * handed to the built event.
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the ten named fields through the Optional setters, so empty stays empty.
     * additionalProperties are not copied, and setter calls made afterwards override the copied
     * values.
     */
    public Builder from(EventRepresentation other) {
      id(other.getId());
      time(other.getTime());
      type(other.getType());
      realmId(other.getRealmId());
      clientId(other.getClientId());
      userId(other.getUserId());
      sessionId(other.getSessionId());
      ipAddress(other.getIpAddress());
      error(other.getError());
      details(other.getDetails());
      return this;
    }

    /**
     * Nulls.SKIP keeps Optional.empty() when the JSON value is null. Called directly, this
     * overload stores its argument as is, and equalTo later dereferences it, so pass
     * Optional.empty() rather than null.
     */
    @JsonSetter(value = "id", nulls = Nulls.SKIP)
    public Builder id(Optional<String> id) {
      this.id = id;
      return this;
    }

    /**
     * A null id becomes Optional.empty(), the same as never calling it. The other plain-value
     * overloads below follow this rule.
     */
    public Builder id(String id) {
      this.id = Optional.ofNullable(id);
      return this;
    }

    @JsonSetter(value = "time", nulls = Nulls.SKIP)
    public Builder time(Optional<Long> time) {
      this.time = time;
      return this;
    }

    public Builder time(Long time) {
      this.time = Optional.ofNullable(time);
      return this;
    }

    @JsonSetter(value = "type", nulls = Nulls.SKIP)
    public Builder type(Optional<String> type) {
      this.type = type;
      return this;
    }

    public Builder type(String type) {
      this.type = Optional.ofNullable(type);
      return this;
    }

    @JsonSetter(value = "realmId", nulls = Nulls.SKIP)
    public Builder realmId(Optional<String> realmId) {
      this.realmId = realmId;
      return this;
    }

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

    @JsonSetter(value = "sessionId", nulls = Nulls.SKIP)
    public Builder sessionId(Optional<String> sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public Builder sessionId(String sessionId) {
      this.sessionId = Optional.ofNullable(sessionId);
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

    @JsonSetter(value = "error", nulls = Nulls.SKIP)
    public Builder error(Optional<String> error) {
      this.error = error;
      return this;
    }

    public Builder error(String error) {
      this.error = Optional.ofNullable(error);
      return this;
    }

    @JsonSetter(value = "details", nulls = Nulls.SKIP)
    public Builder details(Optional<Map<String, String>> details) {
      this.details = details;
      return this;
    }

    /**
     * The map is wrapped, not copied, so later changes to the caller's map show up in the built
     * event.
     */
    public Builder details(Map<String, String> details) {
      this.details = Optional.ofNullable(details);
      return this;
    }

    /**
     * Passes the builder's own additionalProperties map, so every event built from this builder
     * shares one map.
     */
    public EventRepresentation build() {
      return new EventRepresentation(
          id,
          time,
          type,
          realmId,
          clientId,
          userId,
          sessionId,
          ipAddress,
          error,
          details,
          additionalProperties);
    }
  }
}
