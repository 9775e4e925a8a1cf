/*
 * Bundles the inputs of a magic-link request: an email, a client id, a redirect URI, an expiry in
 * seconds and two flags, force_create and send_email. Every field is optional, and the object
 * cannot change once Builder.build() has run. Callers fill a builder and serialize the result, and
 * only present fields are written, under snake_case keys, together with any extra properties.
 * Reading the same JSON back goes through the builder's @JsonSetter methods, with unmatched keys
 * caught by the any-setter map.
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
 * Only Optional.empty() removes a key, so Optional.of(false) is still written as "send_email":
 * false. Leaving a flag unset and setting it to false therefore give different JSON.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = MagicLinkRequest.Builder.class)
public final class MagicLinkRequest {
  private final Optional<String> email;

  private final Optional<String> clientId;

  private final Optional<String> redirectUri;

  /**
   * Whole seconds as an Integer; no range is checked here, so zero or negative values pass through
   * unchanged.
   */
  private final Optional<Integer> expirationSeconds;

  /**
   * Three states: empty (key omitted), true or false.
   */
  private final Optional<Boolean> forceCreate;

  private final Optional<Boolean> sendEmail;

  /**
   * Extra keys written beside the named ones; excluded from equals and hashCode.
   */
  private final Map<String, Object> additionalProperties;

  private MagicLinkRequest(
      Optional<String> email,
      Optional<String> clientId,
      Optional<String> redirectUri,
      Optional<Integer> expirationSeconds,
      Optional<Boolean> forceCreate,
      Optional<Boolean> sendEmail,
      Map<String, Object> additionalProperties) {
    this.email = email;
    this.clientId = clientId;
    this.redirectUri = redirectUri;
    this.expirationSeconds = expirationSeconds;
    this.forceCreate = forceCreate;
    this.sendEmail = sendEmail;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("email")
  public Optional<String> getEmail() {
    return email;
  }

  @JsonProperty("client_id")
  public Optional<String> getClientId() {
    return clientId;
  }

  @JsonProperty("redirect_uri")
  public Optional<String> getRedirectUri() {
    return redirectUri;
  }

  @JsonProperty("expiration_seconds")
  public Optional<Integer> getExpirationSeconds() {
    return expirationSeconds;
  }

  @JsonProperty("force_create")
  public Optional<Boolean> getForceCreate() {
    return forceCreate;
  }

  @JsonProperty("send_email")
  public Optional<Boolean> getSendEmail() {
    return sendEmail;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    // The instanceof check returns false for null or any other type before the cast runs.
    return other instanceof MagicLinkRequest && equalTo((MagicLinkRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the six named fields with Optional.equals, so Optional.of(false) and Optional.empty()
   * for a flag are unequal; extra properties are ignored.
   */
  private boolean equalTo(MagicLinkRequest other) {
    return email.equals(other.email)
        && clientId.equals(other.clientId)
        && redirectUri.equals(other.redirectUri)
        && expirationSeconds.equals(other.expirationSeconds)
        && forceCreate.equals(other.forceCreate)
        && sendEmail.equals(other.sendEmail);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equalTo compares, keeping hashCode consistent with equals.
    return Objects.hash(
        this.email,
        this.clientId,
        this.redirectUri,
        this.expirationSeconds,
        this.forceCreate,
        this.sendEmail);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Reading never fails on an unknown key, because the any-setter field collects it.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> email = Optional.empty();

    private Optional<String> clientId = Optional.empty();

    private Optional<String> redirectUri = Optional.empty();

    private Optional<Integer> expirationSeconds = Optional.empty();

    private Optional<Boolean> forceCreate = Optional.empty();

    private Optional<Boolean> sendEmail = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies all six named fields, including empty ones, but leaves this builder's extra map
     * untouched.
     */
    public Builder from(MagicLinkRequest other) {
      email(other.getEmail());
      clientId(other.getClientId());
      redirectUri(other.getRedirectUri());
      expirationSeconds(other.getExpirationSeconds());
      forceCreate(other.getForceCreate());
      sendEmail(other.getSendEmail());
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

    /**
     * A JSON null for client_id is skipped, so the field keeps its earlier value instead of
     * becoming null.
     */
    @JsonSetter(value = "client_id", nulls = Nulls.SKIP)
    public Builder clientId(Optional<String> clientId) {
      this.clientId = clientId;
      return this;
    }

    public Builder clientId(String clientId) {
      this.clientId = Optional.ofNullable(clientId);
      return this;
    }

    @JsonSetter(value = "redirect_uri", nulls = Nulls.SKIP)
    public Builder redirectUri(Optional<String> redirectUri) {
      this.redirectUri = redirectUri;
      return this;
    }

    public Builder redirectUri(String redirectUri) {
      this.redirectUri = Optional.ofNullable(redirectUri);
      return this;
    }

    /**
     * Example: {"expiration_seconds": null} leaves the field at Optional.empty(), and
     * expiration_seconds is then left out when the request is written.
     */
    @JsonSetter(value = "expiration_seconds", nulls = Nulls.SKIP)
    public Builder expirationSeconds(Optional<Integer> expirationSeconds) {
      this.expirationSeconds = expirationSeconds;
      return this;
    }

    /**
     * expirationSeconds(300) stores Optional.of(300); expirationSeconds(null) resets the field to
     * empty.
     */
    public Builder expirationSeconds(Integer expirationSeconds) {
      this.expirationSeconds = Optional.ofNullable(expirationSeconds);
      return this;
    }

    @JsonSetter(value = "force_create", nulls = Nulls.SKIP)
    public Builder forceCreate(Optional<Boolean> forceCreate) {
      this.forceCreate = forceCreate;
      return this;
    }

    /**
     * forceCreate(null) clears the flag to empty, which is not the same as forceCreate(false).
     */
    public Builder forceCreate(Boolean forceCreate) {
      this.forceCreate = Optional.ofNullable(forceCreate);
      return this;
    }

    @JsonSetter(value = "send_email", nulls = Nulls.SKIP)
    public Builder sendEmail(Optional<Boolean> sendEmail) {
      this.sendEmail = sendEmail;
      return this;
    }

    public Builder sendEmail(Boolean sendEmail) {
      this.sendEmail = Optional.ofNullable(sendEmail);
      return this;
    }

    /**
     * The built request keeps a reference to this builder's extra-property map, not a copy of it.
     */
    public MagicLinkRequest build() {
      return new MagicLinkRequest(
          email,
          clientId,
          redirectUri,
          expirationSeconds,
          forceCreate,
          sendEmail,
          additionalProperties);
    }
  }
}
