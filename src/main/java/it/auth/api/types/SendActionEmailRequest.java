/*
 * Holds a request body of client_id, lifespan, redirect_uri and a list of strings named body,
 * which Jackson both reads and writes. Reading goes through the nested Builder: each JSON key
 * reaches its annotated setter, a JSON null is skipped so the builder default stays, unmatched
 * keys land in the any-setter map, and build() assembles the instance. Writing uses the annotated
 * getters and flattens the extra map into the top-level object. Equality and hashing cover only
 * the four named fields.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * NON_ABSENT leaves out nulls and empty Optionals when writing, but an empty body list is still
 * written, as [].
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = SendActionEmailRequest.Builder.class)
public final class SendActionEmailRequest {
  private final Optional<String> clientId;

  private final Optional<Integer> lifespan;

  private final Optional<String> redirectUri;

  /**
   * Through the Builder this starts as an empty list and is never null; it is the builder's own
   * list object, not a copy.
   */
  private final List<String> body;

  /**
   * Keys matching no named property; the any-getter writes them back as top-level fields, and
   * equals and hashCode ignore them.
   */
  private final Map<String, Object> additionalProperties;

  private SendActionEmailRequest(
      Optional<String> clientId,
      Optional<Integer> lifespan,
      Optional<String> redirectUri,
      List<String> body,
      Map<String, Object> additionalProperties) {
    this.clientId = clientId;
    this.lifespan = lifespan;
    this.redirectUri = redirectUri;
    this.body = body;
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

  @JsonProperty("body")
  public List<String> getBody() {
    return body;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof SendActionEmailRequest && equalTo((SendActionEmailRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Two requests that differ only in additionalProperties compare equal, and hashCode uses the
   * same four fields to stay consistent with this.
   */
  private boolean equalTo(SendActionEmailRequest other) {
    return clientId.equals(other.clientId)
        && lifespan.equals(other.lifespan)
        && redirectUri.equals(other.redirectUri)
        && body.equals(other.body);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.clientId, this.lifespan, this.redirectUri, this.body);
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

    private List<String> body = new ArrayList<>();

    @JsonAnySetter private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the four named fields but not additionalProperties; body(...) copies the elements
     * into this builder's own list.
     */
    public Builder from(SendActionEmailRequest other) {
      clientId(other.getClientId());
      lifespan(other.getLifespan());
      redirectUri(other.getRedirectUri());
      body(other.getBody());
      return this;
    }

    /**
     * With Nulls.SKIP, a JSON null never reaches this setter, so the field stays Optional.empty().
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

    public Builder lifespan(Integer lifespan) {
      this.lifespan = Optional.ofNullable(lifespan);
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
     * Replaces rather than appends: addBody("a"), addBody("b"), then body(List.of("c")) leaves
     * ["c"]; a null argument just empties the list.
     */
    @JsonSetter(value = "body", nulls = Nulls.SKIP)
    public Builder body(List<String> body) {
      this.body.clear();
      if (body != null) {
        this.body.addAll(body);
      }
      return this;
    }

    public Builder addBody(String body) {
      this.body.add(body);
      return this;
    }

    /**
     * Appends to the current contents, and a null argument changes nothing: addBody("a") then
     * addAllBody(null) keeps ["a"].
     */
    public Builder addAllBody(List<String> body) {
      if (body != null) {
        this.body.addAll(body);
      }
      return this;
    }

    /**
     * Passes this builder's list and map themselves, so elements added to the builder after
     * build() also show up in the built request.
     */
    public SendActionEmailRequest build() {
      return new SendActionEmailRequest(clientId, lifespan, redirectUri, body, additionalProperties);
    }
  }
}
