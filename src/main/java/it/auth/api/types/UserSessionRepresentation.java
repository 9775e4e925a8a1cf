/*
 * Describes one user session as an immutable value that Jackson reads and writes as JSON.
 * Deserialization fills the nested Builder through its @JsonSetter methods and then calls build(),
 * while serialization uses the @JsonProperty getters plus the @JsonAnyGetter map of extra
 * properties. Every declared field is an Optional, so an absent or null JSON value becomes
 * Optional.empty(), and NON_ABSENT leaves such fields out of the output. equals and hashCode cover
 * the nine declared fields and not the extra properties.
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
 * NON_ABSENT omits empty Optionals when writing, so a session with only id and username set
 * serializes with just those two keys plus any additional properties.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = UserSessionRepresentation.Builder.class)
public final class UserSessionRepresentation {
  private final Optional<String> id;

  private final Optional<String> username;

  private final Optional<String> userId;

  private final Optional<String> ipAddress;

  /**
   * Keeping the value as an Optional Long separates "not given" from zero: Optional.empty() and
   * Optional.of(0L) are unequal and serialize differently, because the empty one is omitted.
   */
  private final Optional<Long> start;

  private final Optional<Long> lastAccess;

  private final Optional<Boolean> rememberMe;

  /**
   * A map of String keys to String values; equality compares its entries through Map.equals.
   */
  private final Optional<Map<String, String>> clients;

  private final Optional<Boolean> transientUser;

  private final Map<String, Object> additionalProperties;

  private UserSessionRepresentation(
      Optional<String> id,
      Optional<String> username,
      Optional<String> userId,
      Optional<String> ipAddress,
      Optional<Long> start,
      Optional<Long> lastAccess,
      Optional<Boolean> rememberMe,
      Optional<Map<String, String>> clients,
      Optional<Boolean> transientUser,
      Map<String, Object> additionalProperties) {
    this.id = id;
    this.username = username;
    this.userId = userId;
    this.ipAddress = ipAddress;
    this.start = start;
    this.lastAccess = lastAccess;
    this.rememberMe = rememberMe;
    this.clients = clients;
    this.transientUser = transientUser;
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

  @JsonProperty("userId")
  public Optional<String> getUserId() {
    return userId;
  }

  @JsonProperty("ipAddress")
  public Optional<String> getIpAddress() {
    return ipAddress;
  }

  @JsonProperty("start")
  public Optional<Long> getStart() {
    return start;
  }

  @JsonProperty("lastAccess")
  public Optional<Long> getLastAccess() {
    return lastAccess;
  }

  @JsonProperty("rememberMe")
  public Optional<Boolean> getRememberMe() {
    return rememberMe;
  }

  @JsonProperty("clients")
  public Optional<Map<String, String>> getClients() {
    return clients;
  }

  @JsonProperty("transientUser")
  public Optional<Boolean> getTransientUser() {
    return transientUser;
  }

  @java.lang.Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof UserSessionRepresentation && equalTo((UserSessionRepresentation) other);
  }

  /**
   * Each map entry is emitted as a top-level JSON property beside the declared ones.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the nine declared Optionals pairwise with Optional.equals; two sessions that differ
   * only in additionalProperties compare equal.
   */
  private boolean equalTo(UserSessionRepresentation other) {
    return id.equals(other.id)
        && username.equals(other.username)
        && userId.equals(other.userId)
        && ipAddress.equals(other.ipAddress)
        && start.equals(other.start)
        && lastAccess.equals(other.lastAccess)
        && rememberMe.equals(other.rememberMe)
        && clients.equals(other.clients)
        && transientUser.equals(other.transientUser);
  }

  /**
   * Hashes the same nine fields that equalTo compares, which keeps equal sessions at equal hash
   * codes.
   */
  @java.lang.Override
  public int hashCode() {
    return Objects.hash(
        this.id,
        this.username,
        this.userId,
        this.ipAddress,
        this.start,
        this.lastAccess,
        this.rememberMe,
        this.clients,
        this.transientUser);
  }

  @java.lang.Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder {
    private Optional<String> id = Optional.empty();

    private Optional<String> username = Optional.empty();

    private Optional<String> userId = Optional.empty();

    private Optional<String> ipAddress = Optional.empty();

    private Optional<Long> start = Optional.empty();

    private Optional<Long> lastAccess = Optional.empty();

    private Optional<Boolean> rememberMe = Optional.empty();

    private Optional<Map<String, String>> clients = Optional.empty();

    private Optional<Boolean> transientUser = Optional.empty();

    /**
     * Receives each JSON property that has no matching setter, for example "note":"x" becomes the
     * entry note="x".
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Builder() {
    }

    /**
     * Copies the nine declared fields through the Optional overloads and overwrites current
     * values; the source's additionalProperties are not copied.
     */
    public Builder from(UserSessionRepresentation other) {
      id(other.getId());
      username(other.getUsername());
      userId(other.getUserId());
      ipAddress(other.getIpAddress());
      start(other.getStart());
      lastAccess(other.getLastAccess());
      rememberMe(other.getRememberMe());
      clients(other.getClients());
      transientUser(other.getTransientUser());
      return this;
    }

    @JsonSetter(
        value = "id",
        nulls = Nulls.SKIP
    )
    public Builder id(Optional<String> id) {
      this.id = id;
      return this;
    }

    public Builder id(String id) {
      this.id = Optional.ofNullable(id);
      return this;
    }

    @JsonSetter(
        value = "username",
        nulls = Nulls.SKIP
    )
    public Builder username(Optional<String> username) {
      this.username = username;
      return this;
    }

    public Builder username(String username) {
      this.username = Optional.ofNullable(username);
      return this;
    }

    @JsonSetter(
        value = "userId",
        nulls = Nulls.SKIP
    )
    public Builder userId(Optional<String> userId) {
      this.userId = userId;
      return this;
    }

    public Builder userId(String userId) {
      this.userId = Optional.ofNullable(userId);
      return this;
    }

    @JsonSetter(
        value = "ipAddress",
        nulls = Nulls.SKIP
    )
    public Builder ipAddress(Optional<String> ipAddress) {
      this.ipAddress = ipAddress;
      return this;
    }

    public Builder ipAddress(String ipAddress) {
      this.ipAddress = Optional.ofNullable(ipAddress);
      return this;
    }

    /**
     * Nulls.SKIP keeps "start":null from reaching this setter, so start stays at its current
     * value, Optional.empty() on a fresh builder.
     */
    @JsonSetter(
        value = "start",
        nulls = Nulls.SKIP
    )
    public Builder start(Optional<Long> start) {
      this.start = start;
      return this;
    }

    /**
     * Optional.ofNullable turns start(null) into an empty field and start(5L) into
     * Optional.of(5L).
     */
    public Builder start(Long start) {
      this.start = Optional.ofNullable(start);
      return this;
    }

    @JsonSetter(
        value = "lastAccess",
        nulls = Nulls.SKIP
    )
    public Builder lastAccess(Optional<Long> lastAccess) {
      this.lastAccess = lastAccess;
      return this;
    }

    public Builder lastAccess(Long lastAccess) {
      this.lastAccess = Optional.ofNullable(lastAccess);
      return this;
    }

    @JsonSetter(
        value = "rememberMe",
        nulls = Nulls.SKIP
    )
    public Builder rememberMe(Optional<Boolean> rememberMe) {
      this.rememberMe = rememberMe;
      return this;
    }

    public Builder rememberMe(Boolean rememberMe) {
      this.rememberMe = Optional.ofNullable(rememberMe);
      return this;
    }

    @JsonSetter(
        value = "clients",
        nulls = Nulls.SKIP
    )
    public Builder clients(Optional<Map<String, String>> clients) {
      this.clients = clients;
      return this;
    }

    public Builder clients(Map<String, String> clients) {
      this.clients = Optional.ofNullable(clients);
      return this;
    }

    @JsonSetter(
        value = "transientUser",
        nulls = Nulls.SKIP
    )
    public Builder transientUser(Optional<Boolean> transientUser) {
      this.transientUser = transientUser;
      return this;
    }

    public Builder transientUser(Boolean transientUser) {
      this.transientUser = Optional.ofNullable(transientUser);
      return this;
    }

    /**
     * The instance receives this builder's additionalProperties map itself rather than a copy.
     */
    public UserSessionRepresentation build() {
      return new UserSessionRepresentation(
          id,
          username,
          userId,
          ipAddress,
          start,
          lastAccess,
          rememberMe,
          clients,
          transientUser,
          additionalProperties);
    }
  }
}
