/*
 * Carries the optional client id, lifespan and redirect URI of a verification-email request, built
 * immutably through the nested Builder that Jackson also uses when reading. Two properties use
 * snake_case wire names, client_id and redirect_uri, which are set both on the getters for writing
 * and on the builder setters for reading. Unrecognised keys are kept in an additional-properties
 * map that is written back out but ignored by equals and hashCode.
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
@JsonDeserialize(builder = SendVerifyEmailRequest.Builder.class)
public final class SendVerifyEmailRequest {
  private final Optional<String> clientId;

  /**
   * Held as a boxed Integer with no range check, so zero or negative values are stored and sent as
   * given.
   */
  private final Optional<Integer> lifespan;

  private final Optional<String> redirectUri;

  private final Map<String, Object> additionalProperties;

  private SendVerifyEmailRequest(
      Optional<String> clientId,
      Optional<Integer> lifespan,
      Optional<String> redirectUri,
      Map<String, Object> additionalProperties) {
    this.clientId = clientId;
    this.lifespan = lifespan;
    this.redirectUri = redirectUri;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("client_id")
  public Optional<String> getClientId() {
    return clientId;
  }

  @JsonProperty("lifespan")
  public Optional<Integer> getLifespan() {
    return lifespan;
  }

  @JsonProperty("redirect_uri")
  public Optional<String> getRedirectUri() {
    return redirectUri;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof SendVerifyEmailRequest && equalTo((SendVerifyEmailRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the three named fields; a request with lifespan 300 differs from one whose lifespan
   * is empty.
   */
  private boolean equalTo(SendVerifyEmailRequest other) {
    return clientId.equals(other.clientId)
        && lifespan.equals(other.lifespan)
        && redirectUri.equals(other.redirectUri);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.clientId, this.lifespan, this.redirectUri);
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

    private Optional<Integer> lifespan = Optional.empty();

    private Optional<String> redirectUri = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    public Builder from(SendVerifyEmailRequest other) {
      clientId(other.getClientId());
      lifespan(other.getLifespan());
      redirectUri(other.getRedirectUri());
      return this;
    }

    /**
     * Reads the snake_case key client_id; a JSON null is skipped and leaves the field empty.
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

    @JsonSetter(value = "lifespan", nulls = Nulls.SKIP)
    public Builder lifespan(Optional<Integer> lifespan) {
      this.lifespan = lifespan;
      return this;
    }

    /**
     * A null Integer becomes Optional.empty(), so the lifespan key is omitted on output.
     */
    public Builder lifespan(Integer lifespan) {
      this.lifespan = Optional.ofNullable(lifespan);
      return this;
    }

    /**
     * Reads redirect_uri, matching the getter's wire name so the value round-trips.
     */
    @JsonSetter(value = "redirect_uri", nulls = Nulls.SKIP)
    public Builder redirectUri(Optional<String> redirectUri) {
      this.redirectUri = redirectUri;
      return this;
    }

    public Builder redirectUri(String redirectUri) {
      this.redirectUri = Optional.ofNullable(redirectUri);
      return this;
    }

    public SendVerifyEmailRequest build() {
      return new SendVerifyEmailRequest(clientId, lifespan, redirectUri, additionalProperties);
    }
  }
}
