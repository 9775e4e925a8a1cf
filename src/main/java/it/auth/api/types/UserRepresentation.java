/*
 * Represents a user as an immutable set of optional fields. These are identity and name strings,
 * email and enabled flags, a creation timestamp and a multi-valued attribute map. There are also
 * string lists of required actions, groups and realm roles, lists of nested credential, consent
 * and social-link values, and a profile-metadata object. Jackson reads it by feeding the nested
 * Builder through its @JsonSetter methods, collecting any other key in the any-setter map, and
 * calling build(); it writes through the @JsonProperty getters, omitting empty Optionals and
 * emitting the extra map's entries as top-level keys. equals and hashCode span the sixteen named
 * fields and skip the extra map.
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
 * An unset field produces no key at all, so a user built with only username("u") serializes to
 * just a username key plus any additional properties.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = UserRepresentation.Builder.class)
public final class UserRepresentation {
  private final Optional<String> id;

  private final Optional<String> username;

  private final Optional<String> firstName;

  private final Optional<String> lastName;

  private final Optional<String> email;

  /**
   * Tri-state: empty is omitted from output and, in equals, differs from Optional.of(false).
   */
  private final Optional<Boolean> emailVerified;

  /**
   * Like emailVerified, unset and false are distinct; nothing here gives it a default.
   */
  private final Optional<Boolean> enabled;

  /**
   * Stored and compared as a plain Long; the code attaches no unit or range check to it.
   */
  private final Optional<Long> createdTimestamp;

  /**
   * Each key holds a list of values; the map is kept as passed and compared by content.
   */
  private final Optional<Map<String, List<String>>> attributes;

  private final Optional<List<String>> requiredActions;

  /**
   * Plain string lists compared with List.equals, element by element and in order, so ["a","b"]
   * and ["b","a"] make two users unequal.
   */
  private final Optional<List<String>> groups;

  private final Optional<List<String>> realmRoles;

  /**
   * Nested values whose own equals decides, through List.equals, whether two users are equal.
   */
  private final Optional<List<CredentialRepresentation>> credentials;

  private final Optional<List<UserConsentRepresentation>> clientConsents;

  private final Optional<List<SocialLinkRepresentation>> socialLinks;

  /**
   * A single nested object, compared through its own equals.
   */
  private final Optional<UserProfileMetadata> userProfileMetadata;

  /**
   * Keys not matched by any named setter during a read; this is the builder's map, handed over
   * without a copy.
   */
  private final Map<String, Object> additionalProperties;

  /**
   * Only build() calls this; each Optional is stored as given and later dereferenced by equalTo
   * and hashCode, so none may be null.
   */
  private UserRepresentation(
      Optional<String> id,
      Optional<String> username,
      Optional<String> firstName,
      Optional<String> lastName,
      Optional<String> email,
      Optional<Boolean> emailVerified,
      Optional<Boolean> enabled,
      Optional<Long> createdTimestamp,
      Optional<Map<String, List<String>>> attributes,
      Optional<List<String>> requiredActions,
      Optional<List<String>> groups,
      Optional<List<String>> realmRoles,
      Optional<List<CredentialRepresentation>> credentials,
      Optional<List<UserConsentRepresentation>> clientConsents,
      Optional<List<SocialLinkRepresentation>> socialLinks,
      Optional<UserProfileMetadata> userProfileMetadata,
      Map<String, Object> additionalProperties) {
    this.id = id;
    this.username = username;
    this.firstName = firstName;
    this.lastName = lastName;
    this.email = email;
    this.emailVerified = emailVerified;
    this.enabled = enabled;
    this.createdTimestamp = createdTimestamp;
    this.attributes = attributes;
    this.requiredActions = requiredActions;
    this.groups = groups;
    this.realmRoles = realmRoles;
    this.credentials = credentials;
    this.clientConsents = clientConsents;
    this.socialLinks = socialLinks;
    this.userProfileMetadata = userProfileMetadata;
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

  @JsonProperty("firstName")
  public Optional<String> getFirstName() {
    return firstName;
  }

  @JsonProperty("lastName")
  public Optional<String> getLastName() {
    return lastName;
  }

  @JsonProperty("email")
  public Optional<String> getEmail() {
    return email;
  }

  @JsonProperty("emailVerified")
  public Optional<Boolean> getEmailVerified() {
    return emailVerified;
  }

  @JsonProperty("enabled")
  public Optional<Boolean> getEnabled() {
    return enabled;
  }

  @JsonProperty("createdTimestamp")
  public Optional<Long> getCreatedTimestamp() {
    return createdTimestamp;
  }

  @JsonProperty("attributes")
  public Optional<Map<String, List<String>>> getAttributes() {
    return attributes;
  }

  @JsonProperty("requiredActions")
  public Optional<List<String>> getRequiredActions() {
    return requiredActions;
  }

  @JsonProperty("groups")
  public Optional<List<String>> getGroups() {
    return groups;
  }

  @JsonProperty("realmRoles")
  public Optional<List<String>> getRealmRoles() {
    return realmRoles;
  }

  @JsonProperty("credentials")
  public Optional<List<CredentialRepresentation>> getCredentials() {
    return credentials;
  }

  @JsonProperty("clientConsents")
  public Optional<List<UserConsentRepresentation>> getClientConsents() {
    return clientConsents;
  }

  @JsonProperty("socialLinks")
  public Optional<List<SocialLinkRepresentation>> getSocialLinks() {
    return socialLinks;
  }

  @JsonProperty("userProfileMetadata")
  public Optional<UserProfileMetadata> getUserProfileMetadata() {
    return userProfileMetadata;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof UserRepresentation && equalTo((UserRepresentation) other);
  }

  /**
   * Returns the stored map itself; entries put into it after construction are still written as
   * top-level keys on the next serialization.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Short-circuits on the first differing field in declaration order; for two users with the same
   * id but different usernames, the remaining fields are never checked.
   */
  private boolean equalTo(UserRepresentation other) {
    return id.equals(other.id)
        && username.equals(other.username)
        && firstName.equals(other.firstName)
        && lastName.equals(other.lastName)
        && email.equals(other.email)
        && emailVerified.equals(other.emailVerified)
        && enabled.equals(other.enabled)
        && createdTimestamp.equals(other.createdTimestamp)
        && attributes.equals(other.attributes)
        && requiredActions.equals(other.requiredActions)
        && groups.equals(other.groups)
        && realmRoles.equals(other.realmRoles)
        && credentials.equals(other.credentials)
        && clientConsents.equals(other.clientConsents)
        && socialLinks.equals(other.socialLinks)
        && userProfileMetadata.equals(other.userProfileMetadata);
  }

  /**
   * Objects.hash over the same sixteen fields that equalTo compares, so equal users always hash
   * alike; the extra map is left out here too.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
        this.id,
        this.username,
        this.firstName,
        this.lastName,
        this.email,
        this.emailVerified,
        this.enabled,
        this.createdTimestamp,
        this.attributes,
        this.requiredActions,
        this.groups,
        this.realmRoles,
        this.credentials,
        this.clientConsents,
        this.socialLinks,
        this.userProfileMetadata);
  }

  /**
   * The text form comes from the shared ObjectMappers.stringify helper.
   */
  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Jackson fills this builder and ends the read by calling build(); unrecognised keys are kept
   * through the any-setter instead of failing the read.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> id = Optional.empty();

    private Optional<String> username = Optional.empty();

    private Optional<String> firstName = Optional.empty();

    private Optional<String> lastName = Optional.empty();

    private Optional<String> email = Optional.empty();

    private Optional<Boolean> emailVerified = Optional.empty();

    private Optional<Boolean> enabled = Optional.empty();

    private Optional<Long> createdTimestamp = Optional.empty();

    private Optional<Map<String, List<String>>> attributes = Optional.empty();

    private Optional<List<String>> requiredActions = Optional.empty();

    private Optional<List<String>> groups = Optional.empty();

    private Optional<List<String>> realmRoles = Optional.empty();

    private Optional<List<CredentialRepresentation>> credentials = Optional.empty();

    private Optional<List<UserConsentRepresentation>> clientConsents = Optional.empty();

    private Optional<List<SocialLinkRepresentation>> socialLinks = Optional.empty();

    private Optional<UserProfileMetadata> userProfileMetadata = Optional.empty();

    /**
     * Filled only by Jackson's any-setter during deserialization; the class offers no public
     * method to add to it.
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the sixteen named fields from other but not its additional properties. Lists and maps
     * are shared rather than copied, because the Optional overloads store the wrapper as given.
     */
    public Builder from(UserRepresentation other) {
      id(other.getId());
      username(other.getUsername());
      firstName(other.getFirstName());
      lastName(other.getLastName());
      email(other.getEmail());
      emailVerified(other.getEmailVerified());
      enabled(other.getEnabled());
      createdTimestamp(other.getCreatedTimestamp());
      attributes(other.getAttributes());
      requiredActions(other.getRequiredActions());
      groups(other.getGroups());
      realmRoles(other.getRealmRoles());
      credentials(other.getCredentials());
      clientConsents(other.getClientConsents());
      socialLinks(other.getSocialLinks());
      userProfileMetadata(other.getUserProfileMetadata());
      return this;
    }

    /**
     * Nulls.SKIP: a JSON null id leaves the field at Optional.empty().
     */
    @JsonSetter(value = "id", nulls = Nulls.SKIP)
    public Builder id(Optional<String> id) {
      this.id = id;
      return this;
    }

    /**
     * ofNullable maps a null argument to Optional.empty(), which clears any earlier value.
     */
    public Builder id(String id) {
      this.id = Optional.ofNullable(id);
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

    @JsonSetter(value = "firstName", nulls = Nulls.SKIP)
    public Builder firstName(Optional<String> firstName) {
      this.firstName = firstName;
      return this;
    }

    public Builder firstName(String firstName) {
      this.firstName = Optional.ofNullable(firstName);
      return this;
    }

    @JsonSetter(value = "lastName", nulls = Nulls.SKIP)
    public Builder lastName(Optional<String> lastName) {
      this.lastName = lastName;
      return this;
    }

    public Builder lastName(String lastName) {
      this.lastName = Optional.ofNullable(lastName);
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

    @JsonSetter(value = "emailVerified", nulls = Nulls.SKIP)
    public Builder emailVerified(Optional<Boolean> emailVerified) {
      this.emailVerified = emailVerified;
      return this;
    }

    public Builder emailVerified(Boolean emailVerified) {
      this.emailVerified = Optional.ofNullable(emailVerified);
      return this;
    }

    @JsonSetter(value = "enabled", nulls = Nulls.SKIP)
    public Builder enabled(Optional<Boolean> enabled) {
      this.enabled = enabled;
      return this;
    }

    public Builder enabled(Boolean enabled) {
      this.enabled = Optional.ofNullable(enabled);
      return this;
    }

    /**
     * Takes the JSON number as a Long; a null is skipped.
     */
    @JsonSetter(value = "createdTimestamp", nulls = Nulls.SKIP)
    public Builder createdTimestamp(Optional<Long> createdTimestamp) {
      this.createdTimestamp = createdTimestamp;
      return this;
    }

    /**
     * Boxed Long, so null is allowed and becomes Optional.empty().
     */
    public Builder createdTimestamp(Long createdTimestamp) {
      this.createdTimestamp = Optional.ofNullable(createdTimestamp);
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
     * Calling this again replaces the whole list; it does not append.
     */
    @JsonSetter(value = "requiredActions", nulls = Nulls.SKIP)
    public Builder requiredActions(Optional<List<String>> requiredActions) {
      this.requiredActions = requiredActions;
      return this;
    }

    public Builder requiredActions(List<String> requiredActions) {
      this.requiredActions = Optional.ofNullable(requiredActions);
      return this;
    }

    @JsonSetter(value = "groups", nulls = Nulls.SKIP)
    public Builder groups(Optional<List<String>> groups) {
      this.groups = groups;
      return this;
    }

    public Builder groups(List<String> groups) {
      this.groups = Optional.ofNullable(groups);
      return this;
    }

    @JsonSetter(value = "realmRoles", nulls = Nulls.SKIP)
    public Builder realmRoles(Optional<List<String>> realmRoles) {
      this.realmRoles = realmRoles;
      return this;
    }

    public Builder realmRoles(List<String> realmRoles) {
      this.realmRoles = Optional.ofNullable(realmRoles);
      return this;
    }

    /**
     * Jackson reads each array element as a CredentialRepresentation; a null array is skipped.
     */
    @JsonSetter(value = "credentials", nulls = Nulls.SKIP)
    public Builder credentials(Optional<List<CredentialRepresentation>> credentials) {
      this.credentials = credentials;
      return this;
    }

    /**
     * The list is stored as passed, so later changes the caller makes to it show in the built
     * user.
     */
    public Builder credentials(List<CredentialRepresentation> credentials) {
      this.credentials = Optional.ofNullable(credentials);
      return this;
    }

    /**
     * Each array element is read as a UserConsentRepresentation; a null array leaves the field
     * empty.
     */
    @JsonSetter(value = "clientConsents", nulls = Nulls.SKIP)
    public Builder clientConsents(Optional<List<UserConsentRepresentation>> clientConsents) {
      this.clientConsents = clientConsents;
      return this;
    }

    public Builder clientConsents(List<UserConsentRepresentation> clientConsents) {
      this.clientConsents = Optional.ofNullable(clientConsents);
      return this;
    }

    /**
     * Each array element is read as a SocialLinkRepresentation; a null array leaves the field
     * empty.
     */
    @JsonSetter(value = "socialLinks", nulls = Nulls.SKIP)
    public Builder socialLinks(Optional<List<SocialLinkRepresentation>> socialLinks) {
      this.socialLinks = socialLinks;
      return this;
    }

    public Builder socialLinks(List<SocialLinkRepresentation> socialLinks) {
      this.socialLinks = Optional.ofNullable(socialLinks);
      return this;
    }

    /**
     * A null userProfileMetadata in JSON leaves the field empty.
     */
    @JsonSetter(value = "userProfileMetadata", nulls = Nulls.SKIP)
    public Builder userProfileMetadata(Optional<UserProfileMetadata> userProfileMetadata) {
      this.userProfileMetadata = userProfileMetadata;
      return this;
    }

    public Builder userProfileMetadata(UserProfileMetadata userProfileMetadata) {
      this.userProfileMetadata = Optional.ofNullable(userProfileMetadata);
      return this;
    }

    /**
     * Assembles the user from the current builder state; users built from one builder share the
     * same additional-properties map.
     */
    public UserRepresentation build() {
      return new UserRepresentation(
          id,
          username,
          firstName,
          lastName,
          email,
          emailVerified,
          enabled,
          createdTimestamp,
          attributes,
          requiredActions,
          groups,
          realmRoles,
          credentials,
          clientConsents,
          socialLinks,
          userProfileMetadata,
          additionalProperties);
    }
  }
}
