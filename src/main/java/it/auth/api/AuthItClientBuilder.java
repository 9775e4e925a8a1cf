/*
 * Collects connection settings (credentials, environment or URL, realm, timeout, retry limit,
 * custom headers, HTTP client) and turns them into ClientOptions for an AuthItClient. build runs
 * the validation hook first, then buildClientOptions applies the settings in a fixed order:
 * environment, OAuth authentication, realm, HTTP client, timeouts, retries, custom headers, then
 * the extension hook. Unset optional settings are simply not passed on, leaving the ClientOptions
 * defaults in place.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.Environment;
import it.auth.api.core.OAuthTokenSupplier;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import okhttp3.OkHttpClient;

public class AuthItClientBuilder {

    /**
     * Empty means "not set", so setTimeouts leaves the ClientOptions default rather than sending a
     * value.
     */
    private Optional<Integer> timeout = Optional.empty();

    private Optional<Integer> maxRetries = Optional.empty();

    /**
     * Keyed by header name, so adding the same name twice keeps only the last value; HashMap
     * iteration order is unspecified.
     */
    private final Map<String, String> customHeaders = new HashMap<>();

    /**
     * Defaults come from the environment variables and are null when unset; the setters override
     * them.
     */
    private String clientId = System.getenv("AUTHIT_API_CLIENT_ID");

    private String clientSecret = System.getenv("AUTHIT_API_CLIENT_SECRET");

    private Environment environment = Environment.DEFAULT;

    private OkHttpClient httpClient;

    private String realm = null;

    /**
     * Sets clientId.
     */
    public AuthItClientBuilder clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /**
     * Sets clientSecret.
     */
    public AuthItClientBuilder clientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
        return this;
    }

    /**
     * Sets environment.
     */
    public AuthItClientBuilder environment(Environment environment) {
        this.environment = environment;
        return this;
    }

    /**
     * Sets the URL.
     */
    public AuthItClientBuilder url(String url) {
        // Replaces any environment set earlier, and a later environment() call replaces this URL,
        // so whichever is called last wins.
        this.environment = Environment.custom(url);
        return this;
    }

    /**
     * Sets the timeout for the client.
     */
    public AuthItClientBuilder timeout(int timeout) {
        this.timeout = Optional.of(timeout);
        return this;
    }

    /**
     * Sets the maximum number of retries for the client.
     */
    public AuthItClientBuilder maxRetries(int maxRetries) {
        this.maxRetries = Optional.of(maxRetries);
        return this;
    }

    /**
     * Sets the underlying OkHttp client
     */
    public AuthItClientBuilder httpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    /**
     * Adds a custom header to the client.
     */
    public AuthItClientBuilder addHeader(String name, String value) {
        this.customHeaders.put(name, value);
        return this;
    }

    /**
     * Sets realm.
     */
    public AuthItClientBuilder realm(String realm) {
        this.realm = realm;
        return this;
    }

    protected ClientOptions buildClientOptions() {
        ClientOptions.Builder builder = ClientOptions.builder();
        setEnvironment(builder);
        setAuthentication(builder);
        setVariables(builder);
        setHttpClient(builder);
        setTimeouts(builder);
        setRetries(builder);
        // Custom headers are added after the Authorization header from setAuthentication.
        for (Map.Entry<String, String> header : this.customHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        setAdditional(builder);
        return builder.build();
    }

    protected void setEnvironment(ClientOptions.Builder builder) {
        builder.environment(this.environment);
    }

    protected void setAuthentication(ClientOptions.Builder builder) {
        // Authentication is added only when both id and secret are non-null; with either missing,
        // requests carry no Authorization header from this builder.
        if (this.clientId != null && this.clientSecret != null) {
            // The token client gets its own ClientOptions holding only the environment and realm,
            // so custom headers, timeouts, retries and the HTTP client set here do not apply to
            // token requests; realm is passed even if null.
            AuthClient authClient = new AuthClient(ClientOptions.builder()
                    .environment(this.environment)
                    .realm(this.realm)
                    .build());
            OAuthTokenSupplier oAuthTokenSupplier = new OAuthTokenSupplier(this.clientId, this.clientSecret, authClient);
            // The header value is the token supplier object itself rather than a fixed string, so
            // the value is produced by the supplier instead of being fixed at build time.
            builder.addHeader("Authorization", oAuthTokenSupplier);
        }
    }

    protected void setVariables(ClientOptions.Builder builder) {
        // A null realm is skipped here, leaving the ClientOptions default.
        if (this.realm != null) {
            builder.realm(this.realm);
        }
    }

    protected void setTimeouts(ClientOptions.Builder builder) {
        if (this.timeout.isPresent()) {
            builder.timeout(this.timeout.get());
        }
    }

    protected void setRetries(ClientOptions.Builder builder) {
        if (this.maxRetries.isPresent()) {
            builder.maxRetries(this.maxRetries.get());
        }
    }

    protected void setHttpClient(ClientOptions.Builder builder) {
        if (this.httpClient != null) {
            builder.httpClient(this.httpClient);
        }
    }

    /**
     * Empty hook run last in buildClientOptions, so a subclass can add or change options after all
     * standard settings.
     */
    protected void setAdditional(ClientOptions.Builder builder) {}

    /**
     * Empty hook that a subclass can override to reject a bad configuration before any options are
     * built.
     */
    protected void validateConfiguration() {}

    /**
     * Returns an instance of AuthItClient with a configuration mirroring the current options
     */
    public AuthItClient build() {
        // Each build creates fresh ClientOptions, including a new token supplier when credentials
        // are present, so clients from separate builds share nothing.
        validateConfiguration();
        return new AuthItClient(buildClientOptions());
    }
}
