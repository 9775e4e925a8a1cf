/*
 * Immutable request object carrying one optional flag, excludeAdminAccounts, which
 * MembershipsClient.countMemberships accepts together with an organization id. The nested Builder
 * is the only way to create it, both from code and when Jackson reads JSON. The flag stays
 * Optional.empty() unless set. When the object is written to JSON, an empty flag is omitted under
 * the NON_ABSENT rule, while entries of additionalProperties appear as top-level properties.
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
@JsonDeserialize(builder = MembershipsCountMembershipsRequest.Builder.class)
public final class MembershipsCountMembershipsRequest {
    private final Optional<Boolean> excludeAdminAccounts;

    /**
     * Collects JSON properties other than excludeAdminAccounts during deserialization. It plays no
     * part in equals or hashCode.
     */
    private final Map<String, Object> additionalProperties;

    private MembershipsCountMembershipsRequest(
            Optional<Boolean> excludeAdminAccounts, Map<String, Object> additionalProperties) {
        this.excludeAdminAccounts = excludeAdminAccounts;
        this.additionalProperties = additionalProperties;
    }

    /**
     * @return <p>Escludi gli account amministratori SaaS?</p>
     */
    @JsonProperty("excludeAdminAccounts")
    public Optional<Boolean> getExcludeAdminAccounts() {
        return excludeAdminAccounts;
    }

    @java.lang.Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof MembershipsCountMembershipsRequest && equalTo((MembershipsCountMembershipsRequest)
                other);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Only the flag decides equality. Optional.of(true) equals Optional.of(true), and empty equals
     * empty, but empty does not equal Optional.of(false).
     */
    private boolean equalTo(MembershipsCountMembershipsRequest other) {
        return excludeAdminAccounts.equals(other.excludeAdminAccounts);
    }

    @java.lang.Override
    public int hashCode() {
        return Objects.hash(this.excludeAdminAccounts);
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
        private Optional<Boolean> excludeAdminAccounts = Optional.empty();

        @JsonAnySetter
        private Map<String, Object> additionalProperties = new HashMap<>();

        private Builder() {}

        /**
         * Copies only the flag, so the other request's additional properties stay behind.
         */
        public Builder from(MembershipsCountMembershipsRequest other) {
            excludeAdminAccounts(other.getExcludeAdminAccounts());
            return this;
        }

        /**
         * Jackson uses this overload. With Nulls.SKIP, a JSON null for excludeAdminAccounts is
         * ignored and the field keeps Optional.empty().
         */
        @JsonSetter(value = "excludeAdminAccounts", nulls = Nulls.SKIP)
        public Builder excludeAdminAccounts(Optional<Boolean> excludeAdminAccounts) {
            this.excludeAdminAccounts = excludeAdminAccounts;
            return this;
        }

        /**
         * A null Boolean becomes Optional.empty(), so the flag is then left out of the JSON rather
         * than written as false.
         */
        public Builder excludeAdminAccounts(Boolean excludeAdminAccounts) {
            this.excludeAdminAccounts = Optional.ofNullable(excludeAdminAccounts);
            return this;
        }

        public MembershipsCountMembershipsRequest build() {
            return new MembershipsCountMembershipsRequest(excludeAdminAccounts, additionalProperties);
        }
    }
}
