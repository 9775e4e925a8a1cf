/*
 * Immutable JSON value with three optional fields: a string list under realm, and two maps from a
 * key to a string list under client and application. Jackson writes it through the annotated
 * getters and reads it through the nested Builder. The builder also gathers any unrecognised JSON
 * keys into a map, which the any-getter writes back at top level. Code makes instances with
 * builder(), a chain of setters and build(), and from() seeds a builder from an existing value.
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
 * NON_ABSENT leaves out a field whose Optional is empty or null, so a value with only realm set
 * serializes with just that key plus any additional properties; an empty list or map is still
 * written.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = Composites.Builder.class)
public final class Composites {
    private final Optional<List<String>> realm;

    private final Optional<Map<String, List<String>>> client;

    private final Optional<Map<String, List<String>>> application;

    /**
     * Keys the deserializer met that match no declared field; handed over from the builder as-is
     * and kept out of equality and hashing.
     */
    private final Map<String, Object> additionalProperties;

    private Composites(
            Optional<List<String>> realm,
            Optional<Map<String, List<String>>> client,
            Optional<Map<String, List<String>>> application,
            Map<String, Object> additionalProperties) {
        this.realm = realm;
        this.client = client;
        this.application = application;
        this.additionalProperties = additionalProperties;
    }

    @JsonProperty("realm")
    public Optional<List<String>> getRealm() {
        return realm;
    }

    @JsonProperty("client")
    public Optional<Map<String, List<String>>> getClient() {
        return client;
    }

    @JsonProperty("application")
    public Optional<Map<String, List<String>>> getApplication() {
        return application;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof Composites && equalTo((Composites) other);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Compares only the three declared fields, so a value carrying {"x":1} as an extra key equals
     * one without it; hashCode uses the same three fields to stay consistent.
     */
    private boolean equalTo(Composites other) {
        return realm.equals(other.realm)
                && client.equals(other.client)
                && application.equals(other.application);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.realm, this.client, this.application);
    }

    @Override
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
        private Optional<List<String>> realm = Optional.empty();

        private Optional<Map<String, List<String>>> client = Optional.empty();

        private Optional<Map<String, List<String>>> application = Optional.empty();

        @JsonAnySetter
        private Map<String, Object> additionalProperties = new HashMap<>();

        private Builder() {
        }

        /**
         * Overwrites the three declared fields with the other value's Optionals but not this
         * builder's additionalProperties, so extra keys are not carried over.
         */
        public Builder from(Composites other) {
            realm(other.getRealm());
            client(other.getClient());
            application(other.getApplication());
            return this;
        }

        /**
         * Used by Jackson: Nulls.SKIP ignores a JSON null, so {"realm":null} and a missing realm
         * key both leave Optional.empty().
         */
        @JsonSetter(
                value = "realm",
                nulls = Nulls.SKIP
        )
        public Builder realm(Optional<List<String>> realm) {
            this.realm = realm;
            return this;
        }

        /**
         * Overload for code: a null list becomes Optional.empty() rather than a null field.
         */
        public Builder realm(List<String> realm) {
            this.realm = Optional.ofNullable(realm);
            return this;
        }

        @JsonSetter(
                value = "client",
                nulls = Nulls.SKIP
        )
        public Builder client(Optional<Map<String, List<String>>> client) {
            this.client = client;
            return this;
        }

        public Builder client(Map<String, List<String>> client) {
            this.client = Optional.ofNullable(client);
            return this;
        }

        @JsonSetter(
                value = "application",
                nulls = Nulls.SKIP
        )
        public Builder application(Optional<Map<String, List<String>>> application) {
            this.application = application;
            return this;
        }

        public Builder application(Map<String, List<String>> application) {
            this.application = Optional.ofNullable(application);
            return this;
        }

        public Composites build() {
            return new Composites(realm, client, application, additionalProperties);
        }
    }
}
