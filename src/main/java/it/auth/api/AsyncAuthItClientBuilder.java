/*
 * Collects settings for an AsyncAuthItClient and turns them into one ClientOptions when build() is
 * called. The setters only record values; nothing is checked or built until build() calls
 * validateConfiguration() and then buildClientOptions(). buildClientOptions() applies the
 * environment, authentication, realm, HTTP client, timeout, retries, custom headers and finally
 * setAdditional, in that order. Subclasses can override the protected set* steps.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.Environment;
import it.auth.api.core.OAuthTokenSupplier;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import okhttp3.OkHttpClient;

public class AsyncAuthItClientBuilder {
    private Optional<Integer> timeout = Optional.empty();

    private Optional<Integer> maxRetries = Optional.empty();

    private final Map<String, String> customHeaders = new HashMap<>();

    /**
     * Both credentials start from environment variables read when the builder is created. The
     * explicit setters replace them, and passing null to either one turns token authentication
     * off.
     */
    private String clientId = System.getenv("AUTHIT_API_CLIENT_ID");

    private String clientSecret = System.getenv("AUTHIT_API_CLIENT_SECRET");

    private Environment environment = Environment.DEFAULT;

    private OkHttpClient httpClient;

    private String realm = null;

    /**
     * Sets clientId.
     */
    public AsyncAuthItClientBuilder clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /**
     * Sets clientSecret.
     */
    public AsyncAuthItClientBuilder clientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
        return this;
    }

    public AsyncAuthItClientBuilder environment(Environment environment) {
        this.environment = environment;
        return this;
    }

    /**
     * url() and environment() overwrite each other, so the last of the two called before build()
     * wins.
     */
    public AsyncAuthItClientBuilder url(String url) {
        this.environment = Environment.custom(url);
        return this;
    }

    public AsyncAuthItClientBuilder timeout(int timeout) {
        this.timeout = Optional.of(timeout);
        return this;
    }

    public AsyncAuthItClientBuilder maxRetries(int maxRetries) {
        this.maxRetries = Optional.of(maxRetries);
        return this;
    }

    public AsyncAuthItClientBuilder httpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    /**
     * A repeated name overwrites the earlier value in this HashMap, so only the last value for
     * each name reaches ClientOptions. Distinct names are copied in no fixed order.
     */
    public AsyncAuthItClientBuilder addHeader(String name, String value) {
        this.customHeaders.put(name, value);
        return this;
    }

    /**
     * Sets realm.
     */
    public AsyncAuthItClientBuilder realm(String realm) {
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
        for (Map.Entry<String, String> header : this.customHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        setAdditional(builder);
        return builder.build();
    }

    protected void setEnvironment(ClientOptions.Builder builder) {
        builder.environment(environment);
    }

    protected void setAuthentication(ClientOptions.Builder builder) {

        // The Authorization header is added only when both credentials are non-null; if either is
        // missing, this step adds nothing.
        if (this.clientId != null && this.clientSecret != null) {
            // The token client gets its own ClientOptions containing only the environment and
            // realm. Custom headers, timeout, retries and httpClient set on this builder therefore
            // do not apply to token requests. The realm is passed even when it is null.
            AuthClient authClient = new AuthClient(ClientOptions.builder()
                    .environment(environment)
                    .realm(this.realm)
                    .build());
            OAuthTokenSupplier oAuthTokenSupplier =
                    new OAuthTokenSupplier(this.clientId, this.clientSecret, authClient);
            // The OAuthTokenSupplier object, not a token string, is passed to the header overload.
            builder.addHeader("Authorization", oAuthTokenSupplier);
        }
    }

    protected void setVariables(ClientOptions.Builder builder) {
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

    /** Override this to add additional configuration */
    protected void setAdditional(ClientOptions.Builder builder) {}

    /** Override this to validate the configuration */
    protected void validateConfiguration() {}

    /**
     * validateConfiguration runs before any options or token client are created, so an override
     * that throws stops build() before anything is constructed.
     */
    public AsyncAuthItClient build() {
        validateConfiguration();
        return new AsyncAuthItClient(buildClientOptions());
    }
}
