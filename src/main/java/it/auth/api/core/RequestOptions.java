/*
 * Per-call overrides (an optional timeout with its unit, plus extra headers) that ClientOptions
 * reads when it merges headers and derives a client with a timeout.
 */
package it.auth.api.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

public final class RequestOptions {
    /**
     * Empty unless the builder got a non-null timeout, and httpClientWithTimeout calls get() on
     * it.
     */
    private final Optional<Integer> timeout;

    private final TimeUnit timeUnit;

    private final Map<String, String> headers;

    private RequestOptions(Optional<Integer> timeout, TimeUnit timeUnit, Map<String, String> headers) {
        this.timeout = timeout;
        this.timeUnit = timeUnit;
        this.headers = headers;
    }

    public Optional<Integer> getTimeout() {
        return timeout;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Optional<Integer> timeout = Optional.empty();

        /**
         * Defaults to seconds, the same unit ClientOptions.Builder uses for its own timeout.
         */
        private TimeUnit timeUnit = TimeUnit.SECONDS;

        private final Map<String, String> headers = new HashMap<>();

        public Builder timeout(Integer timeout) {
            // Passing null resets a timeout set earlier back to empty.
            this.timeout = Optional.ofNullable(timeout);
            return this;
        }

        public Builder timeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }

        public Builder addHeader(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public RequestOptions build() {
            // The header map is handed over without a copy, so addHeader calls made on this
            // builder later still reach the built options.
            return new RequestOptions(timeout, timeUnit, headers);
        }
    }
}
