/*
 * Holds eight optional values: a list of strings, five strings and two integers. Each value is
 * kept as an Optional, with an empty Optional meaning the value is unset. Callers build an
 * instance through Builder by calling the setters in any order and then build(), and Jackson
 * builds it the same way from JSON. Once built, the object cannot be changed except through the
 * extra-properties map. JSON keys that match no setter are gathered in that map and written back
 * out beside the named keys, but they play no part in equality.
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

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * An empty Optional is left out of the JSON entirely rather than written as null. A present but
 * empty list is still written. Deserialization goes through Builder, so the JSON is never bound to
 * this constructor directly.
 */
@JsonInclude(
    value = JsonInclude.Include.NON_ABSENT
)
@JsonDeserialize(
    builder = GetEventsRequest.Builder.class
)
public final class GetEventsRequest {
  /**
   * Empty means unset, while Optional of an empty list counts as set and serializes as []. These
   * two states are not equal.
   */
  private final Optional<List<String>> type;

  private final Optional<String> client;

  private final Optional<String> dateFrom;

  private final Optional<String> dateTo;

  private final Optional<Integer> first;

  private final Optional<String> ipAddress;

  private final Optional<Integer> max;

  private final Optional<String> user;

  /**
   * Holds the keys that the builder's any-setter collected. The any-getter below writes them out
   * as top-level keys next to the named ones.
   */
  private final Map<String, Object> additionalProperties;

  private GetEventsRequest(Optional<List<String>> type, Optional<String> client,
      Optional<String> dateFrom, Optional<String> dateTo, Optional<Integer> first,
      Optional<String> ipAddress, Optional<Integer> max, Optional<String> user,
      Map<String, Object> additionalProperties) {
    this.type = type;
    this.client = client;
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
    this.first = first;
    this.ipAddress = ipAddress;
    this.max = max;
    this.user = user;
    // The map is stored as given, not copied, so this instance shares the builder's own HashMap.
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("type")
  public Optional<List<String>> getType() {
    return type;
  }

  @JsonProperty("client")
  public Optional<String> getClient() {
    return client;
  }

  @JsonProperty("dateFrom")
  public Optional<String> getDateFrom() {
    return dateFrom;
  }

  @JsonProperty("dateTo")
  public Optional<String> getDateTo() {
    return dateTo;
  }

  @JsonProperty("first")
  public Optional<Integer> getFirst() {
    return first;
  }

  @JsonProperty("ipAddress")
  public Optional<String> getIpAddress() {
    return ipAddress;
  }

  @JsonProperty("max")
  public Optional<Integer> getMax() {
    return max;
  }

  @JsonProperty("user")
  public Optional<String> getUser() {
    return user;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof GetEventsRequest && equalTo((GetEventsRequest) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    // Returns the live map rather than a copy. Changes made through it show up in this instance
    // and in any other instance built from the same builder.
    return this.additionalProperties;
  }

  /**
   * Compares only the eight named fields, using Optional.equals. Two requests that differ only in
   * additionalProperties are therefore equal. hashCode below hashes the same eight fields, which
   * keeps the two methods consistent.
   */
  private boolean equalTo(GetEventsRequest other) {
    return type.equals(other.type) && client.equals(other.client) && dateFrom.equals(other.dateFrom) && dateTo.equals(other.dateTo) && first.equals(other.first) && ipAddress.equals(other.ipAddress) && max.equals(other.max) && user.equals(other.user);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, client, dateFrom, dateTo, first, ipAddress, max, user);
  }

  @Override
  public String toString() {
    // Delegates to the shared ObjectMappers helper, so the text follows that helper and the
    // Jackson annotations here.
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unknown keys do not make deserialization fail. Because of the any-setter field, such keys are
   * collected rather than dropped.
   */
  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder {
    private Optional<List<String>> type = Optional.empty();

    private Optional<String> client = Optional.empty();

    private Optional<String> dateFrom = Optional.empty();

    private Optional<String> dateTo = Optional.empty();

    private Optional<Integer> first = Optional.empty();

    private Optional<String> ipAddress = Optional.empty();

    private Optional<Integer> max = Optional.empty();

    private Optional<String> user = Optional.empty();

    /**
     * Jackson puts each key with no matching setter into this map. No public method adds to it.
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {
    }

    /**
     * Copies the eight named fields through the Optional overloads, which overwrites anything set
     * earlier. The other request's extra properties are not copied.
     */
    public Builder from(GetEventsRequest other) {
      type(other.getType());
      client(other.getClient());
      dateFrom(other.getDateFrom());
      dateTo(other.getDateTo());
      first(other.getFirst());
      ipAddress(other.getIpAddress());
      max(other.getMax());
      user(other.getUser());
      return this;
    }

    /**
     * Because of Nulls.SKIP, a JSON null for this key leaves the field as it was, which is empty
     * unless something set it earlier.
     */
    @JsonSetter(
        value = "type",
        nulls = Nulls.SKIP
    )
    public Builder type(Optional<List<String>> type) {
      this.type = type;
      return this;
    }

    /**
     * A null list becomes an empty Optional, so passing null clears the value.
     */
    public Builder type(List<String> type) {
      this.type = Optional.ofNullable(type);
      return this;
    }

    /**
     * Wraps one value in a singletonList, so type("a") stores Optional of ["a"]. A null argument
     * gives a one-element list holding null rather than an empty Optional.
     */
    public Builder type(String type) {
      this.type = Optional.of(Collections.singletonList(type));
      return this;
    }

    @JsonSetter(
        value = "client",
        nulls = Nulls.SKIP
    )
    public Builder client(Optional<String> client) {
      this.client = client;
      return this;
    }

    public Builder client(String client) {
      this.client = Optional.ofNullable(client);
      return this;
    }

    @JsonSetter(
        value = "dateFrom",
        nulls = Nulls.SKIP
    )
    public Builder dateFrom(Optional<String> dateFrom) {
      this.dateFrom = dateFrom;
      return this;
    }

    public Builder dateFrom(String dateFrom) {
      this.dateFrom = Optional.ofNullable(dateFrom);
      return this;
    }

    @JsonSetter(
        value = "dateTo",
        nulls = Nulls.SKIP
    )
    public Builder dateTo(Optional<String> dateTo) {
      this.dateTo = dateTo;
      return this;
    }

    public Builder dateTo(String dateTo) {
      this.dateTo = Optional.ofNullable(dateTo);
      return this;
    }

    @JsonSetter(
        value = "first",
        nulls = Nulls.SKIP
    )
    public Builder first(Optional<Integer> first) {
      this.first = first;
      return this;
    }

    /**
     * No range check is made, and a null argument clears the value.
     */
    public Builder first(Integer first) {
      this.first = Optional.ofNullable(first);
      return this;
    }

    @JsonSetter(
        value = "ipAddress",
        nulls = Nulls.SKIP
    )
    public Builder ipAddress(Optional<String> ipAddress) {
      this.ipAddress = ipAddress;
      return this;
    }

    public Builder ipAddress(String ipAddress) {
      this.ipAddress = Optional.ofNullable(ipAddress);
      return this;
    }

    @JsonSetter(
        value = "max",
        nulls = Nulls.SKIP
    )
    public Builder max(Optional<Integer> max) {
      this.max = max;
      return this;
    }

    public Builder max(Integer max) {
      this.max = Optional.ofNullable(max);
      return this;
    }

    @JsonSetter(
        value = "user",
        nulls = Nulls.SKIP
    )
    public Builder user(Optional<String> user) {
      this.user = user;
      return this;
    }

    public Builder user(String user) {
      this.user = Optional.ofNullable(user);
      return this;
    }

    /**
     * The builder is not reset afterwards. Calling build twice yields two instances that share one
     * additionalProperties map.
     */
    public GetEventsRequest build() {
      return new GetEventsRequest(type, client, dateFrom, dateTo, first, ipAddress, max, user, additionalProperties);
    }
  }
}
