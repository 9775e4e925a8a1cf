/*
 * Bundles eleven optional values into an immutable request: strings, two Integers and two string
 * lists. It can be built in code or deserialized by Jackson through the nested Builder. Nothing
 * here validates or parses the values; the date strings, first and max pass through untouched.
 * NON_ABSENT omits empty Optionals on output, and the any-setter keeps unknown input properties in
 * additionalProperties. Equality and hashing cover the eleven named fields but not those extras.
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

@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(builder = GetAdminEventsRequest.Builder.class)
public final class GetAdminEventsRequest {
  private final Optional<String> authClient;

  private final Optional<String> authIpAddress;

  private final Optional<String> authRealm;

  private final Optional<String> authUser;

  /**
   * dateFrom and dateTo are plain strings with no format check, so any text, including an empty
   * string, is stored and written as given.
   */
  private final Optional<String> dateFrom;

  private final Optional<String> dateTo;

  /**
   * first and max are boxed Integers with no range check. Zero or negative values are kept as
   * present values; only Optional.empty() drops them from output.
   */
  private final Optional<Integer> first;

  private final Optional<Integer> max;

  /**
   * Optional.of(an empty list) is present. It is written as [] and does not equal
   * Optional.empty(), so leave the field empty to omit it.
   */
  private final Optional<List<String>> operationTypes;

  private final Optional<String> resourcePath;

  private final Optional<List<String>> resourceTypes;

  /**
   * Holds whatever the Builder's any-setter collected. It is written back out by the any-getter
   * but takes no part in equals or hashCode.
   */
  private final Map<String, Object> additionalProperties;

  private GetAdminEventsRequest(
      Optional<String> authClient,
      Optional<String> authIpAddress,
      Optional<String> authRealm,
      Optional<String> authUser,
      Optional<String> dateFrom,
      Optional<String> dateTo,
      Optional<Integer> first,
      Optional<Integer> max,
      Optional<List<String>> operationTypes,
      Optional<String> resourcePath,
      Optional<List<String>> resourceTypes,
      Map<String, Object> additionalProperties) {
    this.authClient = authClient;
    this.authIpAddress = authIpAddress;
    this.authRealm = authRealm;
    this.authUser = authUser;
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
    this.first = first;
    this.max = max;
    this.operationTypes = operationTypes;
    this.resourcePath = resourcePath;
    this.resourceTypes = resourceTypes;
    this.additionalProperties = additionalProperties;
  }

  /**
   * Each JsonProperty name here must match the JsonSetter name in Builder for a written request to
   * read back into the same field.
   */
  @JsonProperty("authClient")
  public Optional<String> getAuthClient() {
    return authClient;
  }

  @JsonProperty("authIpAddress")
  public Optional<String> getAuthIpAddress() {
    return authIpAddress;
  }

  @JsonProperty("authRealm")
  public Optional<String> getAuthRealm() {
    return authRealm;
  }

  @JsonProperty("authUser")
  public Optional<String> getAuthUser() {
    return authUser;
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

  @JsonProperty("max")
  public Optional<Integer> getMax() {
    return max;
  }

  @JsonProperty("operationTypes")
  public Optional<List<String>> getOperationTypes() {
    return operationTypes;
  }

  @JsonProperty("resourcePath")
  public Optional<String> getResourcePath() {
    return resourcePath;
  }

  @JsonProperty("resourceTypes")
  public Optional<List<String>> getResourceTypes() {
    return resourceTypes;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof GetAdminEventsRequest && equalTo((GetAdminEventsRequest) other);
  }

  /**
   * Returns the live map shared with the Builder that built this request; entries added through it
   * are written at the top level of the output.
   */
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the eleven named fields pairwise with Optional.equals. Lists compare by element and
   * order, so ["A","B"] and ["B","A"] differ. Each field is dereferenced, so none may be null.
   */
  private boolean equalTo(GetAdminEventsRequest other) {
    return authClient.equals(other.authClient)
        && authIpAddress.equals(other.authIpAddress)
        && authRealm.equals(other.authRealm)
        && authUser.equals(other.authUser)
        && dateFrom.equals(other.dateFrom)
        && dateTo.equals(other.dateTo)
        && first.equals(other.first)
        && max.equals(other.max)
        && operationTypes.equals(other.operationTypes)
        && resourcePath.equals(other.resourcePath)
        && resourceTypes.equals(other.resourceTypes);
  }

  @Override
  public int hashCode() {
    // Lists the same fields in the same order as equalTo, so equal requests hash alike.
    return Objects.hash(
        this.authClient,
        this.authIpAddress,
        this.authRealm,
        this.authUser,
        this.dateFrom,
        this.dateTo,
        this.first,
        this.max,
        this.operationTypes,
        this.resourcePath,
        this.resourceTypes);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable staging object. Every field starts as Optional.empty(), and repeated setter calls
   * overwrite, so the last value wins.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    private Optional<String> authClient = Optional.empty();

    private Optional<String> authIpAddress = Optional.empty();

    private Optional<String> authRealm = Optional.empty();

    private Optional<String> authUser = Optional.empty();

    private Optional<String> dateFrom = Optional.empty();

    private Optional<String> dateTo = Optional.empty();

    private Optional<Integer> first = Optional.empty();

    private Optional<Integer> max = Optional.empty();

    private Optional<List<String>> operationTypes = Optional.empty();

    private Optional<String> resourcePath = Optional.empty();

    private Optional<List<String>> resourceTypes = Optional.empty();

    /**
     * Jackson stores JSON properties that match no JsonSetter here; build hands this same map to
     * the request.
     */
    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<>();

    private Builder() {}

    /**
     * Copies the eleven named fields but not additionalProperties. For example,
     * builder().from(r).max(50).build() matches r except that max becomes Optional.of(50), and it
     * equals r if r's max was already 50.
     */
    public Builder from(GetAdminEventsRequest other) {
      authClient(other.getAuthClient());
      authIpAddress(other.getAuthIpAddress());
      authRealm(other.getAuthRealm());
      authUser(other.getAuthUser());
      dateFrom(other.getDateFrom());
      dateTo(other.getDateTo());
      first(other.getFirst());
      max(other.getMax());
      operationTypes(other.getOperationTypes());
      resourcePath(other.getResourcePath());
      resourceTypes(other.getResourceTypes());
      return this;
    }

    /**
     * Nulls.SKIP keeps Optional.empty() when the JSON value is null. A direct call stores the
     * argument as is, so pass Optional.empty() rather than null.
     */
    @JsonSetter(value = "authClient", nulls = Nulls.SKIP)
    public Builder authClient(Optional<String> authClient) {
      this.authClient = authClient;
      return this;
    }

    /**
     * A null argument becomes Optional.empty(), the same as not calling the setter. Each
     * plain-value overload below follows this rule.
     */
    public Builder authClient(String authClient) {
      this.authClient = Optional.ofNullable(authClient);
      return this;
    }

    @JsonSetter(value = "authIpAddress", nulls = Nulls.SKIP)
    public Builder authIpAddress(Optional<String> authIpAddress) {
      this.authIpAddress = authIpAddress;
      return this;
    }

    public Builder authIpAddress(String authIpAddress) {
      this.authIpAddress = Optional.ofNullable(authIpAddress);
      return this;
    }

    @JsonSetter(value = "authRealm", nulls = Nulls.SKIP)
    public Builder authRealm(Optional<String> authRealm) {
      this.authRealm = authRealm;
      return this;
    }

    public Builder authRealm(String authRealm) {
      this.authRealm = Optional.ofNullable(authRealm);
      return this;
    }

    @JsonSetter(value = "authUser", nulls = Nulls.SKIP)
    public Builder authUser(Optional<String> authUser) {
      this.authUser = authUser;
      return this;
    }

    public Builder authUser(String authUser) {
      this.authUser = Optional.ofNullable(authUser);
      return this;
    }

    @JsonSetter(value = "dateFrom", nulls = Nulls.SKIP)
    public Builder dateFrom(Optional<String> dateFrom) {
      this.dateFrom = dateFrom;
      return this;
    }

    public Builder dateFrom(String dateFrom) {
      this.dateFrom = Optional.ofNullable(dateFrom);
      return this;
    }

    @JsonSetter(value = "dateTo", nulls = Nulls.SKIP)
    public Builder dateTo(Optional<String> dateTo) {
      this.dateTo = dateTo;
      return this;
    }

    public Builder dateTo(String dateTo) {
      this.dateTo = Optional.ofNullable(dateTo);
      return this;
    }

    @JsonSetter(value = "first", nulls = Nulls.SKIP)
    public Builder first(Optional<Integer> first) {
      this.first = first;
      return this;
    }

    /**
     * Takes a boxed Integer so that null can mean absent; first(0) stores a present zero.
     */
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

    @JsonSetter(value = "operationTypes", nulls = Nulls.SKIP)
    public Builder operationTypes(Optional<List<String>> operationTypes) {
      this.operationTypes = operationTypes;
      return this;
    }

    /**
     * The list is wrapped, not copied, so later changes to the caller's list appear in the built
     * request.
     */
    public Builder operationTypes(List<String> operationTypes) {
      this.operationTypes = Optional.ofNullable(operationTypes);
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

    @JsonSetter(value = "resourceTypes", nulls = Nulls.SKIP)
    public Builder resourceTypes(Optional<List<String>> resourceTypes) {
      this.resourceTypes = resourceTypes;
      return this;
    }

    public Builder resourceTypes(List<String> resourceTypes) {
      this.resourceTypes = Optional.ofNullable(resourceTypes);
      return this;
    }

    /**
     * Passes the builder's own additionalProperties map, so requests built from one builder share
     * it.
     */
    public GetAdminEventsRequest build() {
      return new GetAdminEventsRequest(
          authClient,
          authIpAddress,
          authRealm,
          authUser,
          dateFrom,
          dateTo,
          first,
          max,
          operationTypes,
          resourcePath,
          resourceTypes,
          additionalProperties);
    }
  }
}
