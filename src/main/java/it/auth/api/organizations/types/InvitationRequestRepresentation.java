/*
 * Holds the optional fields of an invitation request (email, send flag, inviter id, redirect URI
 * and role names), plus any extra JSON keys. Instances are immutable and can only be made through
 * the nested Builder, because the constructor is private. Jackson reads JSON through that same
 * Builder, and writes JSON from the annotated getters. Equality and hashing look only at the five
 * typed fields.
 */
package it.auth.api.organizations.types;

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
@JsonDeserialize(builder = InvitationRequestRepresentation.Builder.class)
public final class InvitationRequestRepresentation {
    private final Optional<String> email;

    private final Optional<Boolean> send;

    private final Optional<String> inviterId;

    private final Optional<String> redirectUri;

    private final Optional<List<String>> roles;

    /**
     * Holds keys from incoming JSON that match none of the typed properties; the builder's
     * any-setter fills it. It is left out of equals and hashCode.
     */
    private final Map<String, Object> additionalProperties;

    private InvitationRequestRepresentation(
            Optional<String> email,
            Optional<Boolean> send,
            Optional<String> inviterId,
            Optional<String> redirectUri,
            Optional<List<String>> roles,
            Map<String, Object> additionalProperties) {
        this.email = email;
        this.send = send;
        this.inviterId = inviterId;
        this.redirectUri = redirectUri;
        this.roles = roles;
        this.additionalProperties = additionalProperties;
    }

    @JsonProperty("email")
    public Optional<String> getEmail() {
        return email;
    }

    @JsonProperty("send")
    public Optional<Boolean> getSend() {
        return send;
    }

    @JsonProperty("inviterId")
    public Optional<String> getInviterId() {
        return inviterId;
    }

    @JsonProperty("redirectUri")
    public Optional<String> getRedirectUri() {
        return redirectUri;
    }

    @JsonProperty("roles")
    public Optional<List<String>> getRoles() {
        return roles;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof InvitationRequestRepresentation && equalTo((InvitationRequestRepresentation) other);
    }

    /**
     * The any-getter writes each entry as a top-level JSON key beside the typed fields. The
     * returned map is the instance's own map object.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Compares the Optionals by value, so two empty fields count as equal. Two objects that differ
     * only in additional properties are therefore equal.
     */
    private boolean equalTo(InvitationRequestRepresentation other) {
        return email.equals(other.email)
                && send.equals(other.send)
                && inviterId.equals(other.inviterId)
                && redirectUri.equals(other.redirectUri)
                && roles.equals(other.roles);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equalTo compares, so objects that are equal also produce
        // the same hash.
        return Objects.hash(this.email, this.send, this.inviterId, this.redirectUri, this.roles);
    }

    @Override
    public String toString() {
        return ObjectMappers.stringify(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Jackson creates this builder, calls the annotated setters for each known key and build() at
     * the end. The field defaults are Optional.empty(), so any key missing from the JSON stays
     * absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<String> email = Optional.empty();

        private Optional<Boolean> send = Optional.empty();

        private Optional<String> inviterId = Optional.empty();

        private Optional<String> redirectUri = Optional.empty();

        private Optional<List<String>> roles = Optional.empty();

        /**
         * Jackson places every unrecognized JSON key here, so the built object keeps it and writes
         * it back out.
         */
        @JsonAnySetter
        private Map<String, Object> additionalProperties = new HashMap<>();

        private Builder() {}

        /**
         * Copies the five typed fields through the Optional setters. The other instance's
         * additional properties are not carried over.
         */
        public Builder from(InvitationRequestRepresentation other) {
            email(other.getEmail());
            send(other.getSend());
            inviterId(other.getInviterId());
            redirectUri(other.getRedirectUri());
            roles(other.getRoles());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON "email": null does not call this setter. The field keeps its
         * current value, which is empty unless it was set before.
         */
        @JsonSetter(value = "email", nulls = Nulls.SKIP)
        public Builder email(Optional<String> email) {
            this.email = email;
            return this;
        }

        /**
         * A null argument becomes Optional.empty(). This clears any email set earlier.
         */
        public Builder email(String email) {
            this.email = Optional.ofNullable(email);
            return this;
        }

        @JsonSetter(value = "send", nulls = Nulls.SKIP)
        public Builder send(Optional<Boolean> send) {
            this.send = send;
            return this;
        }

        public Builder send(Boolean send) {
            this.send = Optional.ofNullable(send);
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

        @JsonSetter(value = "redirectUri", nulls = Nulls.SKIP)
        public Builder redirectUri(Optional<String> redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder redirectUri(String redirectUri) {
            this.redirectUri = Optional.ofNullable(redirectUri);
            return this;
        }

        /**
         * Jackson uses this overload for the "roles" key and skips it when the JSON value is null,
         * just as for the other fields.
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
         * The typed fields are immutable Optionals, so later setter calls on this builder leave an
         * instance already built unchanged. The additionalProperties map, however, is passed in as
         * the same object the builder holds.
         */
        public InvitationRequestRepresentation build() {
            return new InvitationRequestRepresentation(
                    email,
                    send,
                    inviterId,
                    redirectUri,
                    roles,
                    additionalProperties);
        }
    }
}
