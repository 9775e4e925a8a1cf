/*
 * Immutable request object holding three optional filters (search text and the integer first and
 * max values) for an invitations listing call. Instances are made only through the nested Builder,
 * which Jackson also uses when reading JSON because of the class annotation. Each field stays
 * Optional.empty() unless set, and the NON_ABSENT rule leaves empty ones out when the object is
 * written to JSON. Equality and hashing cover the three declared fields but not
 * additionalProperties.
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
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

@JsonInclude(value = JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = InvitationsGetInvitationsRequest.Builder.class)
public final class InvitationsGetInvitationsRequest {
    private final Optional<String> search;

    private final Optional<Integer> first;

    private final Optional<Integer> max;

    /**
     * Holds JSON properties that match no declared field. The any-getter writes each entry back
     * out as a top-level property beside search, first and max.
     */
    private final Map<String, Object> additionalProperties;

    private InvitationsGetInvitationsRequest(
            Optional<String> search,
            Optional<Integer> first,
            Optional<Integer> max,
            Map<String, Object> additionalProperties) {
        this.search = search;
        this.first = first;
        this.max = max;
        this.additionalProperties = additionalProperties;
    }

    @JsonProperty("search")
    public Optional<String> getSearch() {
        return search;
    }

    @JsonProperty("first")
    public Optional<Integer> getFirst() {
        return first;
    }

    @JsonProperty("max")
    public Optional<Integer> getMax() {
        return max;
    }

    @java.lang.Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof InvitationsGetInvitationsRequest && equalTo((InvitationsGetInvitationsRequest) other);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Optionals compare by value, so two empty fields match and Optional.of(10) equals another
     * Optional.of(10). Requests that differ only in additional properties are equal.
     */
    private boolean equalTo(InvitationsGetInvitationsRequest other) {
        return search.equals(other.search) && first.equals(other.first) && max.equals(other.max);
    }

    @java.lang.Override
    public int hashCode() {
        return Objects.hash(this.search, this.first, this.max);
    }

    @java.lang.Override
    public String toString() {
        return ObjectMappers.stringify(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<String> search = Optional.empty();

        private Optional<Integer> first = Optional.empty();

        private Optional<Integer> max = Optional.empty();

        @JsonAnySetter
        private Map<String, Object> additionalProperties = new HashMap<>();

        private Builder() {}

        /**
         * Copies only search, first and max, so the other request's additional properties are not
         * carried over.
         */
        public Builder from(InvitationsGetInvitationsRequest other) {
            search(other.getSearch());
            first(other.getFirst());
            max(other.getMax());
            return this;
        }

        /**
         * Jackson binds the search property through this overload. Because of Nulls.SKIP, a JSON
         * null is not passed in, so the field keeps its current value, which is Optional.empty()
         * on a fresh builder.
         */
        @JsonSetter(value = "search", nulls = Nulls.SKIP)
        public Builder search(Optional<String> search) {
            this.search = search;
            return this;
        }

        /**
         * search(null) stores Optional.empty(), giving the same request as never calling search.
         */
        public Builder search(String search) {
            this.search = Optional.ofNullable(search);
            return this;
        }

        @JsonSetter(value = "first", nulls = Nulls.SKIP)
        public Builder first(Optional<Integer> first) {
            this.first = first;
            return this;
        }

        public Builder first(Integer first) {
            this.first = Optional.ofNullable(first);
            return this;
        }

        @JsonSetter(value = "max", nulls = Nulls.SKIP)
        public Builder max(Optional<Integer> max) {
            this.max = max;
            return this;
        }

        public Builder max(Integer max) {
            this.max = Optional.ofNullable(max);
            return this;
        }

        public InvitationsGetInvitationsRequest build() {
            return new InvitationsGetInvitationsRequest(search, first, max, additionalProperties);
        }
    }
}
