/*
 * Immutable request object with five optional settings: search text, integer first and max, and
 * the excludeAdminAccounts and includeOrgs flags. MembershipsClient.getMemberships accepts it
 * along with an organization id. Instances come only from the nested Builder, which Jackson also
 * uses when reading JSON because of the class annotation. Each setting starts as Optional.empty()
 * and, under the NON_ABSENT rule, is left out of serialized JSON until given a value.
 * additionalProperties keeps unrecognized JSON properties and writes them back out, but plays no
 * part in equality or hashing.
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
@JsonDeserialize(builder = MembershipsGetMembershipsRequest.Builder.class)
public final class MembershipsGetMembershipsRequest {
    private final Optional<String> search;

    private final Optional<Integer> first;

    private final Optional<Integer> max;

    private final Optional<Boolean> excludeAdminAccounts;

    private final Optional<Boolean> includeOrgs;

    /**
     * Filled by the builder's any-setter with every JSON property other than the five declared
     * ones. The any-getter below writes each entry as a top-level property.
     */
    private final Map<String, Object> additionalProperties;

    private MembershipsGetMembershipsRequest(
            Optional<String> search,
            Optional<Integer> first,
            Optional<Integer> max,
            Optional<Boolean> excludeAdminAccounts,
            Optional<Boolean> includeOrgs,
            Map<String, Object> additionalProperties) {
        this.search = search;
        this.first = first;
        this.max = max;
        this.excludeAdminAccounts = excludeAdminAccounts;
        this.includeOrgs = includeOrgs;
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

    /**
     * @return <p>Escludi gli account amministratori SaaS?</p>
     */
    @JsonProperty("excludeAdminAccounts")
    public Optional<Boolean> getExcludeAdminAccounts() {
        return excludeAdminAccounts;
    }

    /**
     * @return <p>Includi le caregorie di cui fa parte?</p>
     */
    @JsonProperty("includeOrgs")
    public Optional<Boolean> getIncludeOrgs() {
        return includeOrgs;
    }

    @java.lang.Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof MembershipsGetMembershipsRequest && equalTo((MembershipsGetMembershipsRequest) other);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * All five Optionals must match by value. For example, first Optional.of(0) with max
     * Optional.of(20) differs from a request with first empty and max Optional.of(20).
     */
    private boolean equalTo(MembershipsGetMembershipsRequest other) {
        return search.equals(other.search)
                && first.equals(other.first)
                && max.equals(other.max)
                && excludeAdminAccounts.equals(other.excludeAdminAccounts)
                && includeOrgs.equals(other.includeOrgs);
    }

    @java.lang.Override
    public int hashCode() {
        // Hashes exactly the fields that equalTo compares, so equal requests hash alike.
        return Objects.hash(this.search, this.first, this.max, this.excludeAdminAccounts, this.includeOrgs);
    }

    @java.lang.Override
    public String toString() {
        return ObjectMappers.stringify(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * ignoreUnknown stops Jackson from failing on property names for which the builder has no
     * setter.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<String> search = Optional.empty();

        private Optional<Integer> first = Optional.empty();

        private Optional<Integer> max = Optional.empty();

        private Optional<Boolean> excludeAdminAccounts = Optional.empty();

        private Optional<Boolean> includeOrgs = Optional.empty();

        @JsonAnySetter
        private Map<String, Object> additionalProperties = new HashMap<>();

        private Builder() {}

        /**
         * Copies the five settings but not additionalProperties, so a builder started from an
         * existing request begins with an empty extra-properties map.
         */
        public Builder from(MembershipsGetMembershipsRequest other) {
            search(other.getSearch());
            first(other.getFirst());
            max(other.getMax());
            excludeAdminAccounts(other.getExcludeAdminAccounts());
            includeOrgs(other.getIncludeOrgs());
            return this;
        }

        /**
         * Jackson binds the search property through this overload. With Nulls.SKIP, a JSON null is
         * not passed in, leaving search at Optional.empty() on a fresh builder. The same holds for
         * the other four annotated setters.
         */
        @JsonSetter(value = "search", nulls = Nulls.SKIP)
        public Builder search(Optional<String> search) {
            this.search = search;
            return this;
        }

        /**
         * A null argument yields Optional.empty(), which clears any earlier value.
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

        @JsonSetter(value = "excludeAdminAccounts", nulls = Nulls.SKIP)
        public Builder excludeAdminAccounts(Optional<Boolean> excludeAdminAccounts) {
            this.excludeAdminAccounts = excludeAdminAccounts;
            return this;
        }

        public Builder excludeAdminAccounts(Boolean excludeAdminAccounts) {
            this.excludeAdminAccounts = Optional.ofNullable(excludeAdminAccounts);
            return this;
        }

        @JsonSetter(value = "includeOrgs", nulls = Nulls.SKIP)
        public Builder includeOrgs(Optional<Boolean> includeOrgs) {
            this.includeOrgs = includeOrgs;
            return this;
        }

        /**
         * includeOrgs(false) stores Optional.of(false), which is still serialized.
         * includeOrgs(null) instead leaves the flag absent from the JSON.
         */
        public Builder includeOrgs(Boolean includeOrgs) {
            this.includeOrgs = Optional.ofNullable(includeOrgs);
            return this;
        }

        /**
         * The builder's additionalProperties map is handed to the new request as the same
         * instance.
         */
        public MembershipsGetMembershipsRequest build() {
            return new MembershipsGetMembershipsRequest(
                    search, first, max, excludeAdminAccounts, includeOrgs, additionalProperties);
        }
    }
}
