/*
 * Describes one domain of an organization through five optional fields: its name, a verified flag,
 * a record key, a record value and a type string. The nested Builder is the only way to create an
 * instance, by hand or through Jackson, which maps domain_name, verified, record_key, record_value
 * and type to its setters and collects other keys in the any-setter map. Written JSON holds only
 * the present fields plus those extra keys. Equality and hashing depend only on the five named
 * fields.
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
 * Absent fields are left out, while Optional.of(false) for verified is still written as
 * "verified": false.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = OrganizationDomainRepresentation.Builder.class)
public final class OrganizationDomainRepresentation {
  private final Optional<String> domainName;

  /**
   * Three states: empty (key missing or null in input), true or false.
   */
  private final Optional<Boolean> verified;

  private final Optional<String> recordKey;

  private final Optional<String> recordValue;

  private final Optional<String> type;

  /**
   * Extra input keys, echoed back at top level by the any-getter.
   */
  private final Map<String, Object> additionalProperties;

  private OrganizationDomainRepresentation(
      Optional<String> domainName,
      Optional<Boolean> verified,
      Optional<String> recordKey,
      Optional<String> recordValue,
      Optional<String> type,
      Map<String, Object> additionalProperties) {
    this.domainName = domainName;
    this.verified = verified;
    this.recordKey = recordKey;
    this.recordValue = recordValue;
    this.type = type;
    this.additionalProperties = additionalProperties;
  }

  /**
   * Three of the JSON keys are snake_case (domain_name, record_key, record_value) while verified
   * and type match their Java names; each getter and its builder setter carry the same key.
   */
  @JsonProperty("domain_name")
  public Optional<String> getDomainName() {
    return domainName;
  }

  @JsonProperty("verified")
  public Optional<Boolean> getVerified() {
    return verified;
  }

  @JsonProperty("record_key")
  public Optional<String> getRecordKey() {
    return recordKey;
  }

  @JsonProperty("record_value")
  public Optional<String> getRecordValue() {
    return recordValue;
  }

  @JsonProperty("type")
  public Optional<String> getType() {
    return type;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    // The instanceof check gives false for null or any other type before the cast.
    return other instanceof OrganizationDomainRepresentation && equalTo((OrganizationDomainRepresentation) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the five named fields in turn, so a verified value of false and an empty verified
   * value make two domains unequal; extra properties are ignored.
   */
  private boolean equalTo(OrganizationDomainRepresentation other) {
    return domainName.equals(other.domainName)
        && verified.equals(other.verified)
        && recordKey.equals(other.recordKey)
        && recordValue.equals(other.recordValue)
        && type.equals(other.type);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields compared in equalTo, keeping equal objects on equal hashes.
    return Objects.hash(
        this.domainName,
        this.verified,
        this.recordKey,
        this.recordValue,
        this.type);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Reading tolerates unknown keys, because the any-setter field below collects them.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> domainName = Optional.empty();

    private Optional<Boolean> verified = Optional.empty();

    private Optional<String> recordKey = Optional.empty();

    private Optional<String> recordValue = Optional.empty();

    private Optional<String> type = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Sets all five fields from other, turning them back to empty where other has none; the extra
     * map is not copied.
     */
    public Builder from(OrganizationDomainRepresentation other) {
      domainName(other.getDomainName());
      verified(other.getVerified());
      recordKey(other.getRecordKey());
      recordValue(other.getRecordValue());
      type(other.getType());
      return this;
    }

    @JsonSetter(value = "domain_name", nulls = Nulls.SKIP)
    public Builder domainName(Optional<String> domainName) {
      this.domainName = domainName;
      return this;
    }

    public Builder domainName(String domainName) {
      this.domainName = Optional.ofNullable(domainName);
      return this;
    }

    /**
     * With Nulls.SKIP, {"verified": null} leaves the flag at Optional.empty() rather than storing
     * null.
     */
    @JsonSetter(value = "verified", nulls = Nulls.SKIP)
    public Builder verified(Optional<Boolean> verified) {
      this.verified = verified;
      return this;
    }

    /**
     * verified(null) clears the flag to empty, unlike verified(false), which stores a present
     * false.
     */
    public Builder verified(Boolean verified) {
      this.verified = Optional.ofNullable(verified);
      return this;
    }

    @JsonSetter(value = "record_key", nulls = Nulls.SKIP)
    public Builder recordKey(Optional<String> recordKey) {
      this.recordKey = recordKey;
      return this;
    }

    public Builder recordKey(String recordKey) {
      this.recordKey = Optional.ofNullable(recordKey);
      return this;
    }

    @JsonSetter(value = "record_value", nulls = Nulls.SKIP)
    public Builder recordValue(Optional<String> recordValue) {
      this.recordValue = recordValue;
      return this;
    }

    public Builder recordValue(String recordValue) {
      this.recordValue = Optional.ofNullable(recordValue);
      return this;
    }

    @JsonSetter(value = "type", nulls = Nulls.SKIP)
    public Builder type(Optional<String> type) {
      this.type = type;
      return this;
    }

    /**
     * A null type string becomes Optional.empty(), and the type key is then omitted on output.
     */
    public Builder type(String type) {
      this.type = Optional.ofNullable(type);
      return this;
    }

    /**
     * The result holds this builder's extra-property map itself, not a copy of it.
     */
    public OrganizationDomainRepresentation build() {
      return new OrganizationDomainRepresentation(
          domainName,
          verified,
          recordKey,
          recordValue,
          type,
          additionalProperties);
    }
  }
}
