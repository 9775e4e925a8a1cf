/*
 * Holds one admin event as an immutable value that Jackson reads from and writes to JSON. Reading
 * goes through the nested Builder: each known key reaches its setter, keys with no setter collect
 * in a map, and build() hands the result to the private constructor. Writing uses the annotated
 * getters, leaves out empty fields, and puts the collected map's entries back as top-level keys.
 * Equality and hashing use only the ten named fields.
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
 * NON_ABSENT leaves out both nulls and empty Optionals when writing, so an event with only id "a"
 * set is written as {"id":"a"}, with no "time": null or similar keys.
 */
@JsonInclude(value = JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = AdminEventRepresentation.Builder.class)
public final class AdminEventRepresentation {
    /**
     * Each field is an Optional so an absent key is Optional.empty() rather than null; the builder
     * starts every one at empty.
     */
    private final Optional<String> id;

    /**
     * A Long, so values above 2,147,483,647 fit here.
     */
    private final Optional<Long> time;

    private final Optional<String> realmId;

    private final Optional<AuthDetailsRepresentation> authDetails;

    private final Optional<String> operationType;

    private final Optional<String> resourceType;

    private final Optional<String> resourcePath;

    private final Optional<String> representation;

    private final Optional<String> error;

    private final Optional<Map<String, String>> details;

    /**
     * Holds the JSON keys that matched no setter while reading; it is written back by
     * getAdditionalProperties but ignored by equals and hashCode.
     */
    private final Map<String, Object> additionalProperties;

    /**
     * Private, so instances come only from Builder.build(); arguments are stored as given, with no
     * checks.
     */
    private AdminEventRepresentation(
            Optional<String> id,
            Optional<Long> time,
            Optional<String> realmId,
            Optional<AuthDetailsRepresentation> authDetails,
            Optional<String> operationType,
            Optional<String> resourceType,
            Optional<String> resourcePath,
            Optional<String> representation,
            Optional<String> error,
            Optional<Map<String, String>> details,
            Map<String, Object> additionalProperties) {
        this.id = id;
        this.time = time;
        this.realmId = realmId;
        this.authDetails = authDetails;
        this.operationType = operationType;
        this.resourceType = resourceType;
        this.resourcePath = resourcePath;
        this.representation = representation;
        this.error = error;
        this.details = details;
        this.additionalProperties = additionalProperties;
    }

    @JsonProperty("id")
    public Optional<String> getId() {
        return id;
    }

    @JsonProperty("time")
    public Optional<Long> getTime() {
        return time;
    }

    @JsonProperty("realmId")
    public Optional<String> getRealmId() {
        return realmId;
    }

    @JsonProperty("authDetails")
    public Optional<AuthDetailsRepresentation> getAuthDetails() {
        return authDetails;
    }

    @JsonProperty("operationType")
    public Optional<String> getOperationType() {
        return operationType;
    }

    @JsonProperty("resourceType")
    public Optional<String> getResourceType() {
        return resourceType;
    }

    @JsonProperty("resourcePath")
    public Optional<String> getResourcePath() {
        return resourcePath;
    }

    @JsonProperty("representation")
    public Optional<String> getRepresentation() {
        return representation;
    }

    @JsonProperty("error")
    public Optional<String> getError() {
        return error;
    }

    @JsonProperty("details")
    public Optional<Map<String, String>> getDetails() {
        return details;
    }

    /**
     * After the identity shortcut, the other object must be an AdminEventRepresentation and match
     * in equalTo; two events that share id "a" and differ only in an extra key "foo" are equal.
     */
    @java.lang.Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof AdminEventRepresentation && equalTo((AdminEventRepresentation) other);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Optional.equals treats two empties as equal and an empty as unequal to any present value, so
     * a missing field never matches a present one.
     */
    private boolean equalTo(AdminEventRepresentation other) {
        return id.equals(other.id)
                && time.equals(other.time)
                && realmId.equals(other.realmId)
                && authDetails.equals(other.authDetails)
                && operationType.equals(other.operationType)
                && resourceType.equals(other.resourceType)
                && resourcePath.equals(other.resourcePath)
                && representation.equals(other.representation)
                && error.equals(other.error)
                && details.equals(other.details);
    }

    /**
     * Hashes exactly the fields equalTo compares, so equal events get equal hash codes.
     */
    @java.lang.Override
    public int hashCode() {
        return Objects.hash(
                this.id,
                this.time,
                this.realmId,
                this.authDetails,
                this.operationType,
                this.resourceType,
                this.resourcePath,
                this.representation,
                this.error,
                this.details);
    }

    /**
     * Produces the text through ObjectMappers.stringify rather than by joining fields here.
     */
    @java.lang.Override
    public String toString() {
        return ObjectMappers.stringify(this);
    }

    /**
     * Starting point for callers, since Builder's constructor is private; chain setters and finish
     * with build().
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<String> id = Optional.empty();

        private Optional<Long> time = Optional.empty();

        private Optional<String> realmId = Optional.empty();

        private Optional<AuthDetailsRepresentation> authDetails = Optional.empty();

        private Optional<String> operationType = Optional.empty();

        private Optional<String> resourceType = Optional.empty();

        private Optional<String> resourcePath = Optional.empty();

        private Optional<String> representation = Optional.empty();

        private Optional<String> error = Optional.empty();

        private Optional<Map<String, String>> details = Optional.empty();

        @JsonAnySetter
        private Map<String, Object> additionalProperties = new HashMap<>();

        private Builder() {}

        /**
         * Copies the ten named fields from an existing event so a few can be changed before
         * rebuilding; the extra-property map is not copied.
         */
        public Builder from(AdminEventRepresentation other) {
            id(other.getId());
            time(other.getTime());
            realmId(other.getRealmId());
            authDetails(other.getAuthDetails());
            operationType(other.getOperationType());
            resourceType(other.getResourceType());
            resourcePath(other.getResourcePath());
            representation(other.getRepresentation());
            error(other.getError());
            details(other.getDetails());
            return this;
        }

        /**
         * With Nulls.SKIP a JSON null for "id" never reaches this setter, so the field stays
         * Optional.empty(); the Optional passed by a Java caller is stored as is.
         */
        @JsonSetter(value = "id", nulls = Nulls.SKIP)
        public Builder id(Optional<String> id) {
            this.id = id;
            return this;
        }

        /**
         * Wraps the value with Optional.ofNullable, so id(null) sets the field to empty.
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

        /**
         * Takes a boxed Long, so time(null) is allowed and clears the field, while a primitive
         * long argument is autoboxed.
         */
        public Builder time(Long time) {
            this.time = Optional.ofNullable(time);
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

        /**
         * A nested AuthDetailsRepresentation is read by Jackson as its own object and stored here;
         * a JSON null is skipped as for the other keys.
         */
        @JsonSetter(value = "authDetails", nulls = Nulls.SKIP)
        public Builder authDetails(Optional<AuthDetailsRepresentation> authDetails) {
            this.authDetails = authDetails;
            return this;
        }

        public Builder authDetails(AuthDetailsRepresentation authDetails) {
            this.authDetails = Optional.ofNullable(authDetails);
            return this;
        }

        @JsonSetter(value = "operationType", nulls = Nulls.SKIP)
        public Builder operationType(Optional<String> operationType) {
            this.operationType = operationType;
            return this;
        }

        public Builder operationType(String operationType) {
            this.operationType = Optional.ofNullable(operationType);
            return this;
        }

        @JsonSetter(value = "resourceType", nulls = Nulls.SKIP)
        public Builder resourceType(Optional<String> resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public Builder resourceType(String resourceType) {
            this.resourceType = Optional.ofNullable(resourceType);
            return this;
        }

        @JsonSetter(value = "resourcePath", nulls = Nulls.SKIP)
        public Builder resourcePath(Optional<String> resourcePath) {
            this.resourcePath = resourcePath;
            return this;
        }

        public Builder resourcePath(String resourcePath) {
            this.resourcePath = Optional.ofNullable(resourcePath);
            return this;
        }

        @JsonSetter(value = "representation", nulls = Nulls.SKIP)
        public Builder representation(Optional<String> representation) {
            this.representation = representation;
            return this;
        }

        public Builder representation(String representation) {
            this.representation = Optional.ofNullable(representation);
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
         * The map passed here is kept by reference inside the Optional, not copied.
         */
        public Builder details(Map<String, String> details) {
            this.details = Optional.ofNullable(details);
            return this;
        }

        /**
         * No field is required: a fresh builder builds an event whose fields are all empty, which
         * has no named property to write.
         */
        public AdminEventRepresentation build() {
            return new AdminEventRepresentation(
                    id,
                    time,
                    realmId,
                    authDetails,
                    operationType,
                    resourceType,
                    resourcePath,
                    representation,
                    error,
                    details,
                    additionalProperties);
        }
    }
}
