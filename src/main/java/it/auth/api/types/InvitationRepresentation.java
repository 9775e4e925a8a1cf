/*
 * Describes an invitation through five optional fields: its id, an email, an inviter id, an
 * organization id and a list of roles. Instances are immutable and come only from Builder.build(),
 * filled either by hand or by Jackson. Jackson uses the builder's @JsonSetter methods for the five
 * known keys and the any-setter map for everything else. When written out, present fields appear
 * under the same camelCase names, absent ones are omitted, and extra keys are added back at top
 * level.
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
 * Fields left empty are omitted on output, so an invitation built with only email set serializes
 * to a single "email" key plus any extras.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = InvitationRepresentation.Builder.class)
public final class InvitationRepresentation {
  private final Optional<String> id;

  private final Optional<String> email;

  private final Optional<String> inviterId;

  private final Optional<String> organizationId;

  /**
   * Empty means the roles key was absent or null in the input; a present empty list means the
   * input held [].
   */
  private final Optional<List<String>> roles;

  /**
   * Catch-all for unmatched input keys, written back at top level by the any-getter and left out
   * of equality.
   */
  private final Map<String, Object> additionalProperties;

  private InvitationRepresentation(
      Optional<String> id,
      Optional<String> email,
      Optional<String> inviterId,
      Optional<String> organizationId,
      Optional<List<String>> roles,
      Map<String, Object> additionalProperties) {
    this.id = id;
    this.email = email;
    this.inviterId = inviterId;
    this.organizationId = organizationId;
    this.roles = roles;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("id")
  public Optional<String> getId() {
    return id;
  }

  @JsonProperty("email")
  public Optional<String> getEmail() {
    return email;
  }

  @JsonProperty("inviterId")
  public Optional<String> getInviterId() {
    return inviterId;
  }

  @JsonProperty("organizationId")
  public Optional<String> getOrganizationId() {
    return organizationId;
  }

  @JsonProperty("roles")
  public Optional<List<String>> getRoles() {
    return roles;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    // A null or foreign-typed argument fails the instanceof test and yields false before the cast.
    return other instanceof InvitationRepresentation && equalTo((InvitationRepresentation) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Checks the five named fields in order and stops at the first mismatch; roles compares lists
   * element by element in order, and extra properties take no part.
   */
  private boolean equalTo(InvitationRepresentation other) {
    return id.equals(other.id)
        && email.equals(other.email)
        && inviterId.equals(other.inviterId)
        && organizationId.equals(other.organizationId)
        && roles.equals(other.roles);
  }

  @Override
  public int hashCode() {
    // Uses exactly the fields of equalTo, so equal invitations always produce equal hashes.
    return Objects.hash(this.id, this.email, this.inviterId, this.organizationId, this.roles);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Jackson's target for reading: known keys reach the annotated setters, and the rest go to the
   * any-setter map instead of causing a failure.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> id = Optional.empty();

    private Optional<String> email = Optional.empty();

    private Optional<String> inviterId = Optional.empty();

    private Optional<String> organizationId = Optional.empty();

    private Optional<List<String>> roles = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Overwrites all five fields from other, setting them back to empty where other has none;
     * extra properties are not copied.
     */
    public Builder from(InvitationRepresentation other) {
      id(other.getId());
      email(other.getEmail());
      inviterId(other.getInviterId());
      organizationId(other.getOrganizationId());
      roles(other.getRoles());
      return this;
    }

    /**
     * Nulls.SKIP keeps {"id": null} from reaching this setter, so the field stays at its prior
     * value, Optional.empty() by default.
     */
    @JsonSetter(value = "id", nulls = Nulls.SKIP)
    public Builder id(Optional<String> id) {
      this.id = id;
      return this;
    }

    /**
     * Wraps with ofNullable, so id(null) resets the field to empty instead of storing null.
     */
    public Builder id(String id) {
      this.id = Optional.ofNullable(id);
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

    @JsonSetter(value = "inviterId", nulls = Nulls.SKIP)
    public Builder inviterId(Optional<String> inviterId) {
      this.inviterId = inviterId;
      return this;
    }

    public Builder inviterId(String inviterId) {
      this.inviterId = Optional.ofNullable(inviterId);
      return this;
    }

    @JsonSetter(value = "organizationId", nulls = Nulls.SKIP)
    public Builder organizationId(Optional<String> organizationId) {
      this.organizationId = organizationId;
      return this;
    }

    public Builder organizationId(String organizationId) {
      this.organizationId = Optional.ofNullable(organizationId);
      return this;
    }

    /**
     * An explicit JSON null for roles is skipped, leaving roles empty and therefore absent again
     * on output.
     */
    @JsonSetter(value = "roles", nulls = Nulls.SKIP)
    public Builder roles(Optional<List<String>> roles) {
      this.roles = roles;
      return this;
    }

    public Builder roles(List<String> roles) {
      this.roles = Optional.ofNullable(roles);
      return this;
    }

    /**
     * The result holds this builder's extra-property map itself, not a copy of it.
     */
    public InvitationRepresentation build() {
      return new InvitationRepresentation(
          id,
          email,
          inviterId,
          organizationId,
          roles,
          additionalProperties);
    }
  }
}
