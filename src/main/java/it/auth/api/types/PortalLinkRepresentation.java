/*
 * Carries three optional strings under the keys user, link and redirect, built immutably through
 * the nested Builder that Jackson also uses when reading. Keys other than these three are gathered
 * into the builder's any-setter map. build() passes that map unchanged into the instance, and the
 * any-getter writes it back out as top-level keys. Equality and hashing ignore that map.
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
@JsonDeserialize(builder = PortalLinkRepresentation.Builder.class)
public final class PortalLinkRepresentation {
  private final Optional<String> user;

  private final Optional<String> link;

  private final Optional<String> redirect;

  /**
   * Same HashMap instance that the builder filled; equals and hashCode never consult it.
   */
  private final Map<String, Object> additionalProperties;

  private PortalLinkRepresentation(
      Optional<String> user,
      Optional<String> link,
      Optional<String> redirect,
      Map<String, Object> additionalProperties) {
    this.user = user;
    this.link = link;
    this.redirect = redirect;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("user")
  public Optional<String> getUser() {
    return user;
  }

  @JsonProperty("link")
  public Optional<String> getLink() {
    return link;
  }

  @JsonProperty("redirect")
  public Optional<String> getRedirect() {
    return redirect;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof PortalLinkRepresentation && equalTo((PortalLinkRepresentation) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Optional.empty() equals only another Optional.empty(), so a value with no redirect differs
   * from one whose redirect is set, even when user and link match.
   */
  private boolean equalTo(PortalLinkRepresentation other) {
    return user.equals(other.user)
        && link.equals(other.link)
        && redirect.equals(other.redirect);
  }

  @Override
  public int hashCode() {
    // Uses exactly the fields compared in equalTo, so equal values produce equal hashes.
    return Objects.hash(this.user, this.link, this.redirect);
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
    private Optional<String> user = Optional.empty();

    private Optional<String> link = Optional.empty();

    private Optional<String> redirect = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies user, link and redirect; extra properties from other are dropped.
     */
    public Builder from(PortalLinkRepresentation other) {
      user(other.getUser());
      link(other.getLink());
      redirect(other.getRedirect());
      return this;
    }

    /**
     * With Nulls.SKIP, "user": null in JSON leaves the field empty rather than storing null.
     */
    @JsonSetter(value = "user", nulls = Nulls.SKIP)
    public Builder user(Optional<String> user) {
      this.user = user;
      return this;
    }

    /**
     * Wraps with ofNullable, so passing null clears the field to Optional.empty().
     */
    public Builder user(String user) {
      this.user = Optional.ofNullable(user);
      return this;
    }

    @JsonSetter(value = "link", nulls = Nulls.SKIP)
    public Builder link(Optional<String> link) {
      this.link = link;
      return this;
    }

    public Builder link(String link) {
      this.link = Optional.ofNullable(link);
      return this;
    }

    @JsonSetter(value = "redirect", nulls = Nulls.SKIP)
    public Builder redirect(Optional<String> redirect) {
      this.redirect = redirect;
      return this;
    }

    public Builder redirect(String redirect) {
      this.redirect = Optional.ofNullable(redirect);
      return this;
    }

    /**
     * The returned value keeps a reference to this builder's extra-properties map.
     */
    public PortalLinkRepresentation build() {
      return new PortalLinkRepresentation(user, link, redirect, additionalProperties);
    }
  }
}
