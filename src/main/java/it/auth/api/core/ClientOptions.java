/*
 * Holds the settings that every API call reads: the base environment, default headers, an OkHttp
 * client and a realm name, all fixed when build() runs. build() uses the client passed to the
 * builder if there is one; otherwise it creates a client with a retry interceptor and a call
 * timeout. For each call, headers(...) merges static, supplier-computed and request-level headers,
 * and httpClientWithTimeout(...) derives a client whose timeout comes from the request.
 */
package it.auth.api.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;

public final class ClientOptions {
    private final Environment environment;

    private final Map<String, String> headers;

    /**
     * Each supplier is called again on every headers(...) call, so values such as tokens can
     * change from one request to the next.
     */
    private final Map<String, Supplier<String>> headerSuppliers;

    private final OkHttpClient httpClient;

    private final String realm;

    private ClientOptions(
            Environment environment,
            Map<String, String> headers,
            Map<String, Supplier<String>> headerSuppliers,
            OkHttpClient httpClient,
            String realm) {
        this.environment = environment;
        this.headers = headers;
        this.headerSuppliers = headerSuppliers;
        this.httpClient = httpClient;
        this.realm = realm;
    }

    public Environment environment() {
        return this.environment;
    }

    /**
     * Static headers first, then the suppliers' current values, then the request's own headers.
     */
    public Map<String, String> headers(RequestOptions requestOptions) {
        // Later puts win, so a supplier overrides a static header with the same key and a request
        // header overrides both; for example, static X=a, supplier X=b and request X=c give X=c.
        Map<String, String> values = new HashMap<>(this.headers);
        this.headerSuppliers.forEach((key, supplier) -> values.put(key, supplier.get()));
        // A null requestOptions leaves the static and supplier values as they are.
        if (requestOptions != null) {
            values.putAll(requestOptions.getHeaders());
        }
        return values;
    }

    public OkHttpClient httpClient() {
        return this.httpClient;
    }

    /**
     * Needs a RequestOptions whose timeout is present, because Optional.get() throws otherwise;
     * the derived client keeps the base client's interceptors and connection pool and changes only
     * the call timeout.
     */
    public OkHttpClient httpClientWithTimeout(RequestOptions requestOptions) {
        return this.httpClient
                .newBuilder()
                .callTimeout(requestOptions.getTimeout().get(), requestOptions.getTimeUnit())
                .build();
    }

    public String realm() {
        return this.realm;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Environment environment;

        private final Map<String, String> headers = new HashMap<>();

        private final Map<String, Supplier<String>> headerSuppliers = new HashMap<>();

        /**
         * Read only when build() creates its own client, and ignored if httpClient(...) was given.
         */
        private int timeout = 60;

        private int maxRetries = 2;

        private OkHttpClient httpClient;

        private String realm = "master";

        public Builder environment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder addHeader(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public Builder addHeader(String key, Supplier<String> value) {
            this.headerSuppliers.put(key, value);
            return this;
        }

        /**
         * In seconds; applies only to the HTTP client that build() makes itself.
         */
        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder httpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        /**
         * A null realm keeps the current value, which starts as "master".
         */
        public Builder realm(String realm) {
            if (realm != null) {
                this.realm = realm;
            }
            return this;
        }

        public ClientOptions build() {
            OkHttpClient client = this.httpClient;
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .addInterceptor(new RetryInterceptor(this.maxRetries))
                        .callTimeout(this.timeout, TimeUnit.SECONDS)
                        .build();
            }
            // The built options hold these same header maps, so addHeader on this builder after
            // build() also changes that ClientOptions.
            return new ClientOptions(environment, headers, headerSuppliers, client, realm);
        }
    }
}
