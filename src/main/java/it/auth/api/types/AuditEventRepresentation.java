/*
 * Models an audit event as an immutable JSON-mapped value with fourteen optional named fields and
 * a map for any other keys. Jackson creates it through the nested Builder, whose setters take
 * either an Optional or a plain value, and build() passes everything to the private constructor in
 * one fixed argument order. When written out, the getters supply the named keys, empty fields are
 * dropped, and the extra map is flattened into the same JSON object. equals and hashCode consider
 * only the fourteen named fields.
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
 * NON_ABSENT drops every empty Optional on output; an event with only type "A" and time 5 set is
 * written with just the "type" and "time" keys, plus any extra keys it carries.
 */
@JsonInclude(value = JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = AuditEventRepresentation.Builder.class)
public final class AuditEventRepresentation {
    /**
     * An unset field is Optional.empty(), not null, when it is filled through Jackson or the
     * builder's plain-value overloads.
     */
    private final Optional<String> id;

    private final Optional<String> uid;

    /**
     * An Integer, unlike the Long used in AdminEventRepresentation, so the largest time it can
     * hold is 2,147,483,647; a larger JSON number does not fit this field.
     */
    private final Optional<Integer> time;

    private final Optional<String> realmId;

    private final Optional<String> realmName;

    private final Optional<String> organizationId;

    private final Optional<String> type;

    private final Optional<String> representation;

    private final Optional<String> operationType;

    private final Optional<String> resourcePath;

    private final Optional<String> resourceType;

    private final Optional<String> error;

    private final Optional<AuthDetailsRepresentation> authDetails;

    /**
     * Detail values are typed as Object, so Jackson fills each with whatever JSON value it reads,
     * such as a string, number, list or nested map.
     */
    private final Optional<Map<String, Object>> details;

    /**
     * Unknown keys gathered while reading; written back out by getAdditionalProperties, but not
     * part of equals or hashCode.
     */
    private final Map<String, Object> additionalProperties;

    /**
     * Parameters are positional and must follow the order used in Builder.build(); many neighbours
     * are Optional<String>, so swapping two of them, such as resourcePath and resourceType, would
     * still compile but store each value in the other field.
     */
    private AuditEventRepresentation(
            Optional<String> id,
            Optional<String> uid,
            Optional<Integer> time,
            Optional<String> realmId,
            Optional<String> realmName,
            Optional<String> organizationId,
            Optional<String> type,
            Optional<String> representation,
            Optional<String> operationType,
            Optional<String> resourcePath,
            Optional<String> resourceType,
            Optional<String> error,
            Optional<AuthDetailsRepresentation> authDetails,
            Optional<Map<String, Object>> details,
            Map<String, Object> additionalProperties) {
        this.id = id;
        this.uid = uid;
        this.time = time;
        this.realmId = realmId;
        this.realmName = realmName;
        this.organizationId = organizationId;
        this.type = type;
        this.representation = representation;
        this.operationType = operationType;
        this.resourcePath = resourcePath;
        this.resourceType = resourceType;
        this.error = error;
        this.authDetails = authDetails;
        this.details = details;
        this.additionalProperties = additionalProperties;
    }

    @JsonProperty("id")
    public Optional<String> getId() {
        return id;
    }

    @JsonProperty("uid")
    public Optional<String> getUid() {
        return uid;
    }

    @JsonProperty("time")
    public Optional<Integer> getTime() {
        return time;
    }

    @JsonProperty("realmId")
    public Optional<String> getRealmId() {
        return realmId;
    }

    @JsonProperty("realmName")
    public Optional<String> getRealmName() {
        return realmName;
    }

    @JsonProperty("organizationId")
    public Optional<String> getOrganizationId() {
        return organizationId;
    }

    @JsonProperty("type")
    public Optional<String> getType() {
        return type;
    }

    @JsonProperty("representation")
    public Optional<String> getRepresentation() {
        return representation;
    }

    @JsonProperty("operationType")
    public Optional<String> getOperationType() {
        return operationType;
    }

    @JsonProperty("resourcePath")
    public Optional<String> getResourcePath() {
        return resourcePath;
    }

    @JsonProperty("resourceType")
    public Optional<String> getResourceType() {
        return resourceType;
    }

    @JsonProperty("error")
    public Optional<String> getError() {
        return error;
    }

    @JsonProperty("authDetails")
    public Optional<AuthDetailsRepresentation> getAuthDetails() {
        return authDetails;
    }

    @JsonProperty("details")
    public Optional<Map<String, Object>> getDetails() {
        return details;
    }

    /**
     * Returns true at once for the same instance; otherwise it needs an AuditEventRepresentation,
     * so an AdminEventRepresentation with identical values is never equal.
     */
    @java.lang.Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof AuditEventRepresentation && equalTo((AuditEventRepresentation) other);
    }

    /**
     * Jackson writes each entry as a sibling of the named properties; for example an extra key "x"
     * with value 1 comes out as "x":1 in the same object.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Chains fourteen Optional.equals checks with && and stops at the first mismatch; boxed values
     * compare by value, so time 5 matches time 5 even in different Integer objects.
     */
    private boolean equalTo(AuditEventRepresentation other) {
        return id.equals(other.id)
                && uid.equals(other.uid)
                && time.equals(other.time)
                && realmId.equals(other.realmId)
                && realmName.equals(other.realmName)
                && organizationId.equals(other.organizationId)
                && type.equals(other.type)
                && representation.equals(other.representation)
                && operationType.equals(other.operationType)
                && resourcePath.equals(other.resourcePath)
                && resourceType.equals(other.resourceType)
                && error.equals(other.error)
                && authDetails.equals(other.authDetails)
                && details.equals(other.details);
    }

    /**
     * Uses the same fourteen fields as equalTo; adding a field to one without the other would let
     * equal events hash differently.
     */
    @java.lang.Override
    public int hashCode() {
        return Objects.hash(
                this.id,
                this.uid,
                this.time,
                this.realmId,
                this.realmName,
                this.organizationId,
                this.type,
                this.representation,
                this.operationType,
                this.resourcePath,
                this.resourceType,
                this.error,
                this.authDetails,
                this.details);
    }

    /**
     * Text form comes from ObjectMappers.stringify, not from concatenating fields.
     */
    @java.lang.Override
    public String toString() {
        return ObjectMappers.stringify(this);
    }

    /**
     * Only way to get a Builder from outside, since its constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<String> id = Optional.empty();

        private Optional<String> uid = Optional.empty();

        private Optional<Integer> time = Optional.empty();

        private Optional<String> realmId = Optional.empty();

        private Optional<String> realmName = Optional.empty();

        private Optional<String> organizationId = Optional.empty();

        private Optional<String> type = Optional.empty();

        private Optional<String> representation = Optional.empty();

        private Optional<String> operationType = Optional.empty();

        private Optional<String> resourcePath = Optional.empty();

        private Optional<String> resourceType = Optional.empty();

        private Optional<String> error = Optional.empty();

        private Optional<AuthDetailsRepresentation> authDetails = Optional.empty();

        private Optional<Map<String, Object>> details = Optional.empty();

        @JsonAnySetter
        private Map<String, Object> additionalProperties = new HashMap<>();

        /**
         * Private so callers obtain builders only through builder().
         */
        private Builder() {}

        /**
         * Copies all fourteen named fields through the Optional setters, keeping empties empty;
         * the extra-property map is left as it is in this builder.
         */
        public Builder from(AuditEventRepresentation other) {
            id(other.getId());
            uid(other.getUid());
            time(other.getTime());
            realmId(other.getRealmId());
            realmName(other.getRealmName());
            organizationId(other.getOrganizationId());
            type(other.getType());
            representation(other.getRepresentation());
            operationType(other.getOperationType());
            resourcePath(other.getResourcePath());
            resourceType(other.getResourceType());
            error(other.getError());
            authDetails(other.getAuthDetails());
            details(other.getDetails());
            return this;
        }

        /**
         * Nulls.SKIP keeps a JSON "id": null from calling this setter, so id stays
         * Optional.empty(); the given Optional is stored unchanged.
         */
        @JsonSetter(value = "id", nulls = Nulls.SKIP)
        public Builder id(Optional<String> id) {
            this.id = id;
            return this;
        }

        /**
         * Optional.ofNullable turns a null argument into Optional.empty().
         */
        public Builder id(String id) {
            this.id = Optional.ofNullable(id);
            return this;
        }

        @JsonSetter(value = "uid", nulls = Nulls.SKIP)
        public Builder uid(Optional<String> uid) {
            this.uid = uid;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = Optional.ofNullable(uid);
            return this;
        }

        @JsonSetter(value = "time", nulls = Nulls.SKIP)
        public Builder time(Optional<Integer> time) {
            this.time = time;
            return this;
        }

        /**
         * Accepts a boxed Integer: time(5) stores Optional.of(5), and time(null) stores empty.
         */
        public Builder time(Integer time) {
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

        @JsonSetter(value = "realmName", nulls = Nulls.SKIP)
        public Builder realmName(Optional<String> realmName) {
            this.realmName = realmName;
            return this;
        }

        public Builder realmName(String realmName) {
            this.realmName = Optional.ofNullable(realmName);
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
         * As with every setter here, the last call wins, so type("A") followed by type("B") leaves
         * "B".
         */
        @JsonSetter(value = "type", nulls = Nulls.SKIP)
        public Builder type(Optional<String> type) {
            this.type = type;
            return this;
        }

        public Builder type(String type) {
            this.type = Optional.ofNullable(type);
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

        @JsonSetter(value = "operationType", nulls = Nulls.SKIP)
        public Builder operationType(Optional<String> operationType) {
            this.operationType = operationType;
            return this;
        }

        public Builder operationType(String operationType) {
            this.operationType = Optional.ofNullable(operationType);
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

        @JsonSetter(value = "resourceType", nulls = Nulls.SKIP)
        public Builder resourceType(Optional<String> resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public Builder resourceType(String resourceType) {
            this.resourceType = Optional.ofNullable(resourceType);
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

        /**
         * Holds the nested authDetails object as read by Jackson; a JSON null leaves it empty.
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

        /**
         * A present but empty map differs from Optional.empty(): it is written as "details":{}
         * while the empty Optional writes nothing.
         */
        @JsonSetter(value = "details", nulls = Nulls.SKIP)
        public Builder details(Optional<Map<String, Object>> details) {
            this.details = details;
            return this;
        }

        /**
         * Keeps the caller's map by reference inside the Optional; no copy is made here.
         */
        public Builder details(Map<String, Object> details) {
            this.details = Optional.ofNullable(details);
            return this;
        }

        /**
         * All fields are optional, so build() has no required field to check; the fourteen values
         * and the builder's map go to the constructor in its parameter order.
         */
        public AuditEventRepresentation build() {
            return new AuditEventRepresentation(
                    id,
                    uid,
                    time,
                    realmId,
                    realmName,
                    organizationId,
                    type,
                    representation,
                    operationType,
                    resourcePath,
                    resourceType,
                    error,
                    authDetails,
                    details,
                    additionalProperties);
        }
    }
}
