/*
 * Immutable JSON value with nineteen optional fields of string, integer, long, boolean and map
 * types, plus a catch-all map for keys it does not declare. Jackson writes it through the
 * annotated getters, leaving out empty Optionals. It reads it through the nested Builder, whose
 * Optional-typed setters are bound to the JSON keys and skip JSON nulls. Code makes instances with
 * builder(), any mix of setters and build(), and from() seeds a builder from an existing value so
 * single fields can be changed. equals and hashCode cover the nineteen declared fields and ignore
 * the catch-all map.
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
 * NON_ABSENT omits a field only when its Optional is empty or null; Optional.of(0) for digits or
 * Optional.of(false) for temporary is still written as 0 or false, and an empty config map as {}.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = CredentialRepresentation.Builder.class)
public final class CredentialRepresentation {
    /**
     * Each declared field is a final Optional fixed at construction; when built through the
     * builder, absence is Optional.empty() rather than null.
     */
    private final Optional<String> id;

    private final Optional<String> type;

    private final Optional<String> userLabel;

    /**
     * Held as Long, so a JSON number past the int range such as 3000000000 fits, while the other
     * integral fields are Integer.
     */
    private final Optional<Long> createdDate;

    private final Optional<String> secretData;

    private final Optional<String> credentialData;

    private final Optional<Integer> priority;

    private final Optional<String> value;

    /**
     * Three states: empty when the key was missing or null, or a present true or false; empty is
     * not written out, while false is.
     */
    private final Optional<Boolean> temporary;

    private final Optional<String> device;

    private final Optional<String> hashedSaltedValue;

    private final Optional<String> salt;

    private final Optional<Integer> hashIterations;

    private final Optional<Integer> counter;

    private final Optional<String> algorithm;

    private final Optional<Integer> digits;

    private final Optional<Integer> period;

    /**
     * An empty map here is present and so differs from an absent config in both equals and the
     * JSON output.
     */
    private final Optional<Map<String, List<String>>> config;

    private final Optional<String> federationLink;

    /**
     * Undeclared JSON keys gathered by the builder's any-setter and written back by
     * getAdditionalProperties; not part of equals or hashCode.
     */
    private final Map<String, Object> additionalProperties;

    /**
     * Positional constructor, called only from Builder.build(). Eleven parameters are
     * Optional<String> and five are Optional<Integer>, so swapping two of the same type in either
     * place still compiles but mixes up values.
     */
    private CredentialRepresentation(
            Optional<String> id,
            Optional<String> type,
            Optional<String> userLabel,
            Optional<Long> createdDate,
            Optional<String> secretData,
            Optional<String> credentialData,
            Optional<Integer> priority,
            Optional<String> value,
            Optional<Boolean> temporary,
            Optional<String> device,
            Optional<String> hashedSaltedValue,
            Optional<String> salt,
            Optional<Integer> hashIterations,
            Optional<Integer> counter,
            Optional<String> algorithm,
            Optional<Integer> digits,
            Optional<Integer> period,
            Optional<Map<String, List<String>>> config,
            Optional<String> federationLink,
            Map<String, Object> additionalProperties) {
        this.id = id;
        this.type = type;
        this.userLabel = userLabel;
        this.createdDate = createdDate;
        this.secretData = secretData;
        this.credentialData = credentialData;
        this.priority = priority;
        this.value = value;
        this.temporary = temporary;
        this.device = device;
        this.hashedSaltedValue = hashedSaltedValue;
        this.salt = salt;
        this.hashIterations = hashIterations;
        this.counter = counter;
        this.algorithm = algorithm;
        this.digits = digits;
        this.period = period;
        this.config = config;
        this.federationLink = federationLink;
        this.additionalProperties = additionalProperties;
    }

    @JsonProperty("id")
    public Optional<String> getId() {
        return id;
    }

    @JsonProperty("type")
    public Optional<String> getType() {
        return type;
    }

    @JsonProperty("userLabel")
    public Optional<String> getUserLabel() {
        return userLabel;
    }

    @JsonProperty("createdDate")
    public Optional<Long> getCreatedDate() {
        return createdDate;
    }

    @JsonProperty("secretData")
    public Optional<String> getSecretData() {
        return secretData;
    }

    @JsonProperty("credentialData")
    public Optional<String> getCredentialData() {
        return credentialData;
    }

    @JsonProperty("priority")
    public Optional<Integer> getPriority() {
        return priority;
    }

    @JsonProperty("value")
    public Optional<String> getValue() {
        return value;
    }

    @JsonProperty("temporary")
    public Optional<Boolean> getTemporary() {
        return temporary;
    }

    @JsonProperty("device")
    public Optional<String> getDevice() {
        return device;
    }

    @JsonProperty("hashedSaltedValue")
    public Optional<String> getHashedSaltedValue() {
        return hashedSaltedValue;
    }

    @JsonProperty("salt")
    public Optional<String> getSalt() {
        return salt;
    }

    @JsonProperty("hashIterations")
    public Optional<Integer> getHashIterations() {
        return hashIterations;
    }

    @JsonProperty("counter")
    public Optional<Integer> getCounter() {
        return counter;
    }

    @JsonProperty("algorithm")
    public Optional<String> getAlgorithm() {
        return algorithm;
    }

    @JsonProperty("digits")
    public Optional<Integer> getDigits() {
        return digits;
    }

    @JsonProperty("period")
    public Optional<Integer> getPeriod() {
        return period;
    }

    @JsonProperty("config")
    public Optional<Map<String, List<String>>> getConfig() {
        return config;
    }

    @JsonProperty("federationLink")
    public Optional<String> getFederationLink() {
        return federationLink;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The identity check short-circuits, and instanceof rejects null and other types; the
        // class is final, so no subclass can break symmetry.
        return other instanceof CredentialRepresentation
                && equalTo((CredentialRepresentation) other);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Compares the nineteen declared fields with Optional.equals, so an empty field matches only
     * another empty field; values differing only in additionalProperties compare equal.
     */
    private boolean equalTo(CredentialRepresentation other) {
        return id.equals(other.id)
                && type.equals(other.type)
                && userLabel.equals(other.userLabel)
                && createdDate.equals(other.createdDate)
                && secretData.equals(other.secretData)
                && credentialData.equals(other.credentialData)
                && priority.equals(other.priority)
                && value.equals(other.value)
                && temporary.equals(other.temporary)
                && device.equals(other.device)
                && hashedSaltedValue.equals(other.hashedSaltedValue)
                && salt.equals(other.salt)
                && hashIterations.equals(other.hashIterations)
                && counter.equals(other.counter)
                && algorithm.equals(other.algorithm)
                && digits.equals(other.digits)
                && period.equals(other.period)
                && config.equals(other.config)
                && federationLink.equals(other.federationLink);
    }

    @Override
    public int hashCode() {
        // Hashes the same nineteen fields equalTo compares; a field added to one must be added to
        // the other so equal values keep equal hashes.
        return Objects.hash(
                this.id,
                this.type,
                this.userLabel,
                this.createdDate,
                this.secretData,
                this.credentialData,
                this.priority,
                this.value,
                this.temporary,
                this.device,
                this.hashedSaltedValue,
                this.salt,
                this.hashIterations,
                this.counter,
                this.algorithm,
                this.digits,
                this.period,
                this.config,
                this.federationLink);
    }

    @Override
    public String toString() {
        // Delegates to the shared ObjectMappers.stringify helper rather than listing fields by
        // hand.
        return ObjectMappers.stringify(this);
    }

    /**
     * The only public way to get a Builder, since its constructor is private; each call returns a
     * fresh builder with every field empty.
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Each field starts as Optional.empty(), so a setter never called, or a JSON key missing
         * or null, leaves that field absent in the built value.
         */
        private Optional<String> id = Optional.empty();

        private Optional<String> type = Optional.empty();

        private Optional<String> userLabel = Optional.empty();

        private Optional<Long> createdDate = Optional.empty();

        private Optional<String> secretData = Optional.empty();

        private Optional<String> credentialData = Optional.empty();

        private Optional<Integer> priority = Optional.empty();

        private Optional<String> value = Optional.empty();

        private Optional<Boolean> temporary = Optional.empty();

        private Optional<String> device = Optional.empty();

        private Optional<String> hashedSaltedValue = Optional.empty();

        private Optional<String> salt = Optional.empty();

        private Optional<Integer> hashIterations = Optional.empty();

        private Optional<Integer> counter = Optional.empty();

        private Optional<String> algorithm = Optional.empty();

        private Optional<Integer> digits = Optional.empty();

        private Optional<Integer> period = Optional.empty();

        private Optional<Map<String, List<String>>> config = Optional.empty();

        private Optional<String> federationLink = Optional.empty();

        /**
         * Filled by Jackson for unmatched keys; code has no setter for it, and build() passes this
         * same map to each new instance.
         */
        @JsonAnySetter
        private Map<String, Object> additionalProperties = new HashMap<>();

        private Builder() {
        }

        /**
         * Copies all nineteen declared fields through the Optional-typed setters, overwriting
         * earlier settings, but not additionalProperties. For example,
         * builder().from(c).temporary(false).build() gives c's fields with temporary false and no
         * extra keys.
         */
        public Builder from(CredentialRepresentation other) {
            id(other.getId());
            type(other.getType());
            userLabel(other.getUserLabel());
            createdDate(other.getCreatedDate());
            secretData(other.getSecretData());
            credentialData(other.getCredentialData());
            priority(other.getPriority());
            value(other.getValue());
            temporary(other.getTemporary());
            device(other.getDevice());
            hashedSaltedValue(other.getHashedSaltedValue());
            salt(other.getSalt());
            hashIterations(other.getHashIterations());
            counter(other.getCounter());
            algorithm(other.getAlgorithm());
            digits(other.getDigits());
            period(other.getPeriod());
            config(other.getConfig());
            federationLink(other.getFederationLink());
            return this;
        }

        /**
         * Bound to the JSON key id. Nulls.SKIP makes {"id":null} leave the current value, which is
         * Optional.empty() on a fresh builder. The Optional is stored as given, which from()
         * relies on.
         */
        @JsonSetter(
                value = "id",
                nulls = Nulls.SKIP
        )
        public Builder id(Optional<String> id) {
            this.id = id;
            return this;
        }

        /**
         * Overload for plain values: Optional.ofNullable turns id(null) into an absent id, and a
         * later call replaces an earlier one.
         */
        public Builder id(String id) {
            this.id = Optional.ofNullable(id);
            return this;
        }

        @JsonSetter(
                value = "type",
                nulls = Nulls.SKIP
        )
        public Builder type(Optional<String> type) {
            this.type = type;
            return this;
        }

        public Builder type(String type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        @JsonSetter(
                value = "userLabel",
                nulls = Nulls.SKIP
        )
        public Builder userLabel(Optional<String> userLabel) {
            this.userLabel = userLabel;
            return this;
        }

        public Builder userLabel(String userLabel) {
            this.userLabel = Optional.ofNullable(userLabel);
            return this;
        }

        @JsonSetter(
                value = "createdDate",
                nulls = Nulls.SKIP
        )
        public Builder createdDate(Optional<Long> createdDate) {
            this.createdDate = createdDate;
            return this;
        }

        /**
         * Takes a boxed Long, so createdDate(5) with an int literal does not compile and must be
         * written createdDate(5L); null becomes empty.
         */
        public Builder createdDate(Long createdDate) {
            this.createdDate = Optional.ofNullable(createdDate);
            return this;
        }

        @JsonSetter(
                value = "secretData",
                nulls = Nulls.SKIP
        )
        public Builder secretData(Optional<String> secretData) {
            this.secretData = secretData;
            return this;
        }

        public Builder secretData(String secretData) {
            this.secretData = Optional.ofNullable(secretData);
            return this;
        }

        @JsonSetter(
                value = "credentialData",
                nulls = Nulls.SKIP
        )
        public Builder credentialData(Optional<String> credentialData) {
            this.credentialData = credentialData;
            return this;
        }

        public Builder credentialData(String credentialData) {
            this.credentialData = Optional.ofNullable(credentialData);
            return this;
        }

        @JsonSetter(
                value = "priority",
                nulls = Nulls.SKIP
        )
        public Builder priority(Optional<Integer> priority) {
            this.priority = priority;
            return this;
        }

        /**
         * An int argument boxes to Integer and picks this overload; priority(0) stores a present
         * zero that is serialized, unlike priority(null), which clears it.
         */
        public Builder priority(Integer priority) {
            this.priority = Optional.ofNullable(priority);
            return this;
        }

        @JsonSetter(
                value = "value",
                nulls = Nulls.SKIP
        )
        public Builder value(Optional<String> value) {
            this.value = value;
            return this;
        }

        public Builder value(String value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        @JsonSetter(
                value = "temporary",
                nulls = Nulls.SKIP
        )
        public Builder temporary(Optional<Boolean> temporary) {
            this.temporary = temporary;
            return this;
        }

        /**
         * temporary(false) stores a present false that serializes as false, while temporary(null)
         * clears the field so it is omitted.
         */
        public Builder temporary(Boolean temporary) {
            this.temporary = Optional.ofNullable(temporary);
            return this;
        }

        @JsonSetter(
                value = "device",
                nulls = Nulls.SKIP
        )
        public Builder device(Optional<String> device) {
            this.device = device;
            return this;
        }

        public Builder device(String device) {
            this.device = Optional.ofNullable(device);
            return this;
        }

        @JsonSetter(
                value = "hashedSaltedValue",
                nulls = Nulls.SKIP
        )
        public Builder hashedSaltedValue(Optional<String> hashedSaltedValue) {
            this.hashedSaltedValue = hashedSaltedValue;
            return this;
        }

        public Builder hashedSaltedValue(String hashedSaltedValue) {
            this.hashedSaltedValue = Optional.ofNullable(hashedSaltedValue);
            return this;
        }

        @JsonSetter(
                value = "salt",
                nulls = Nulls.SKIP
        )
        public Builder salt(Optional<String> salt) {
            this.salt = salt;
            return this;
        }

        public Builder salt(String salt) {
            this.salt = Optional.ofNullable(salt);
            return this;
        }

        /**
         * Like each Optional-typed setter here, it stores the argument as given, so passing
         * Optional.empty() clears a value set earlier.
         */
        @JsonSetter(
                value = "hashIterations",
                nulls = Nulls.SKIP
        )
        public Builder hashIterations(Optional<Integer> hashIterations) {
            this.hashIterations = hashIterations;
            return this;
        }

        public Builder hashIterations(Integer hashIterations) {
            this.hashIterations = Optional.ofNullable(hashIterations);
            return this;
        }

        @JsonSetter(
                value = "counter",
                nulls = Nulls.SKIP
        )
        public Builder counter(Optional<Integer> counter) {
            this.counter = counter;
            return this;
        }

        public Builder counter(Integer counter) {
            this.counter = Optional.ofNullable(counter);
            return this;
        }

        @JsonSetter(
                value = "algorithm",
                nulls = Nulls.SKIP
        )
        public Builder algorithm(Optional<String> algorithm) {
            this.algorithm = algorithm;
            return this;
        }

        public Builder algorithm(String algorithm) {
            this.algorithm = Optional.ofNullable(algorithm);
            return this;
        }

        @JsonSetter(
                value = "digits",
                nulls = Nulls.SKIP
        )
        public Builder digits(Optional<Integer> digits) {
            this.digits = digits;
            return this;
        }

        public Builder digits(Integer digits) {
            this.digits = Optional.ofNullable(digits);
            return this;
        }

        @JsonSetter(
                value = "period",
                nulls = Nulls.SKIP
        )
        public Builder period(Optional<Integer> period) {
            this.period = period;
            return this;
        }

        public Builder period(Integer period) {
            this.period = Optional.ofNullable(period);
            return this;
        }

        @JsonSetter(
                value = "config",
                nulls = Nulls.SKIP
        )
        public Builder config(Optional<Map<String, List<String>>> config) {
            this.config = config;
            return this;
        }

        /**
         * Optional.ofNullable wraps the caller's map without copying it, so later changes to that
         * map show through the built value.
         */
        public Builder config(Map<String, List<String>> config) {
            this.config = Optional.ofNullable(config);
            return this;
        }

        @JsonSetter(
                value = "federationLink",
                nulls = Nulls.SKIP
        )
        public Builder federationLink(Optional<String> federationLink) {
            this.federationLink = federationLink;
            return this;
        }

        public Builder federationLink(String federationLink) {
            this.federationLink = Optional.ofNullable(federationLink);
            return this;
        }

        /**
         * Passes the fields in constructor order; keep this list aligned with the constructor when
         * adding a field, as same-typed neighbours would swap without a compile error. Each
         * build() from one builder shares its additionalProperties map.
         */
        public CredentialRepresentation build() {
            return new CredentialRepresentation(
                    id,
                    type,
                    userLabel,
                    createdDate,
                    secretData,
                    credentialData,
                    priority,
                    value,
                    temporary,
                    device,
                    hashedSaltedValue,
                    salt,
                    hashIterations,
                    counter,
                    algorithm,
                    digits,
                    period,
                    config,
                    federationLink,
                    additionalProperties);
        }
    }
}
