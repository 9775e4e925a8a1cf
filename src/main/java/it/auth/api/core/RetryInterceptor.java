/*
 * OkHttp interceptor that re-sends a request while the response status is 408, 429 or 5xx, waiting
 * between attempts. intercept makes the first call; on a retryable status, retryChain loops with a
 * fresh ExponentialBackoff that allows at most maxRetries further calls and closes each superseded
 * response. Each wait comes from getRetryDelayFromHeaders, which prefers Retry-After, then
 * X-RateLimit-Reset, and otherwise doubles a one-second base, capping and jittering the result.
 */
package it.auth.api.core;

import java.io.IOException;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Optional;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private static final Duration INITIAL_RETRY_DELAY = Duration.ofMillis(1000L);
    private static final Duration MAX_RETRY_DELAY = Duration.ofMillis(60000L);
    private static final double JITTER_FACTOR = 0.2; // 20% jitter

    /**
     * A value of zero or less means no retries, because the first backoff check already fails.
     */
    private final int maxRetries;
    private final Random random = new Random();

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (shouldRetry(response.code())) {
            return this.retryChain(response, chain);
        }

        return response;
    }

    private Response retryChain(Response response, Interceptor.Chain chain) throws IOException {
        // Each request gets its own retry budget
        ExponentialBackoff backoff = new ExponentialBackoff(this.maxRetries);
        // With maxRetries 3 the loop grants at most three retries, so there are at most four calls
        // in total.
        Optional<Duration> nextBackoff = backoff.nextBackoff(response);
        while (nextBackoff.isPresent()) {
            try {
                // Sleeping blocks the calling thread for the whole delay; an interrupt is turned
                // into an IOException so it surfaces as an I/O failure of the call.
                Thread.sleep(nextBackoff.get().toMillis());
            } catch (InterruptedException e) {
                throw new IOException("Interrupted while trying request", e);
            }

            // The previous response is closed before proceeding again, so its body and connection
            // are not left held.
            response.close();
            response = chain.proceed(chain.request());
            if (!shouldRetry(response.code())) {
                return response;
            }

            nextBackoff = backoff.nextBackoff(response);
        }

        // Reached once the budget is spent; the last, still-retryable response goes back to the
        // caller unchanged.
        return response;
    }

    private Duration getRetryDelayFromHeaders(Response response, int retryAttempt) {
        // Check for Retry-After header first (RFC 7231)
        String retryAfter = response.header("Retry-After");
        // A header of "120" becomes 120000 ms and is capped to 60000; zero or negative values are
        // filtered out and fall through to the date check and then the rate-limit check.
        if (retryAfter != null) {
            // Try parsing as seconds first
            Optional<Duration> secondsDelay = tryParseLong(retryAfter)
                    .map(seconds -> seconds * 1000)
                    .filter(delayMs -> delayMs > 0)
                    .map(delayMs -> Math.min(delayMs, MAX_RETRY_DELAY.toMillis()))
                    .map(Duration::ofMillis);

            if (secondsDelay.isPresent()) {
                return secondsDelay.get();
            }

            // If that fails, try parsing as HTTP date
            Optional<Duration> dateDelay = tryParseHttpDate(retryAfter)
                    .map(resetTime -> resetTime.toInstant().toEpochMilli() - System.currentTimeMillis())
                    .filter(delayMs -> delayMs > 0)
                    .map(delayMs -> Math.min(delayMs, MAX_RETRY_DELAY.toMillis()))
                    .map(Duration::ofMillis);

            // A date in the past gives a negative delta, which is filtered out, so an expired
            // Retry-After date falls through to the next header.
            if (dateDelay.isPresent()) {
                return dateDelay.get();
            }
        }

        // Check for X-RateLimit-Reset header
        String rateLimitReset = response.header("X-RateLimit-Reset");
        if (rateLimitReset != null) {
            // X-RateLimit-Reset is read as epoch seconds; the remaining time is capped at 60 s
            // before up to 20% jitter is added, so this path can wait up to about 72 s.
            Optional<Duration> rateLimitDelay = tryParseLong(rateLimitReset)
                    .map(resetTimeSeconds -> resetTimeSeconds * 1000 - System.currentTimeMillis())
                    .filter(delayMs -> delayMs > 0)
                    .map(delayMs -> Math.min(delayMs, MAX_RETRY_DELAY.toMillis()))
                    .map(this::addPositiveJitter)
                    .map(Duration::ofMillis);

            if (rateLimitDelay.isPresent()) {
                return rateLimitDelay.get();
            }
        }

        // Fallback to exponential backoff with jitter
        long baseDelay = INITIAL_RETRY_DELAY.toMillis() * (1L << retryAttempt);
        // Attempts 0, 1 and 2 give 1000, 2000 and 4000 ms; attempt 6 gives 64000, which the cap
        // reduces to 60000.
        long cappedDelay = Math.min(baseDelay, MAX_RETRY_DELAY.toMillis());

        // With symmetric jitter, a 1000 ms delay ends up between 900 and 1100 ms.
        return Duration.ofMillis(addSymmetricJitter(cappedDelay));
    }

    private Optional<Long> tryParseLong(String value) {
        if (value == null) {
            return Optional.empty();
        }
        try {
            // Any text that is not a plain integer, such as an HTTP date, yields empty instead of
            // throwing.
            return Optional.of(Long.parseLong(value));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    private Optional<ZonedDateTime> tryParseHttpDate(String value) {
        if (value == null) {
            return Optional.empty();
        }
        try {
            // Accepts only the RFC 1123 date form; anything else yields empty.
            return Optional.of(ZonedDateTime.parse(value, DateTimeFormatter.RFC_1123_DATE_TIME));
        } catch (DateTimeParseException e) {
            return Optional.empty();
        }
    }

    private long addPositiveJitter(long delayMs) {
        // Add up to 20% to spread out retries after rate limit reset
        double jitterMultiplier = 1.0 + (random.nextDouble() * JITTER_FACTOR);
        // nextDouble is in [0, 1), so the multiplier lies in [1.0, 1.2) and the delay never
        // shrinks.
        return (long) (delayMs * jitterMultiplier);
    }

    private long addSymmetricJitter(long delayMs) {
        // Add/subtract up to 10% for exponential backoff
        double jitterMultiplier = 1.0 + ((random.nextDouble() - 0.5) * JITTER_FACTOR);
        // nextDouble minus 0.5 spans [-0.5, 0.5); times 0.2 this gives a multiplier in [0.9, 1.1).
        return (long) (delayMs * jitterMultiplier);
    }

    private static boolean shouldRetry(int statusCode) {
        // Other 4xx statuses, such as 400 or 404, are returned without a retry.
        return statusCode == 408 // Request Timeout
                || statusCode == 429 // Too Many Requests
                || statusCode >= 500; // Server Errors
    }

    /**
     * Non-static so it can call the outer getRetryDelayFromHeaders; each retryChain call creates
     * its own, so the retry count is never shared between requests.
     */
    private final class ExponentialBackoff {

        private final int maxNumRetries;

        private int retryNumber = 0;

        ExponentialBackoff(int maxNumRetries) {
            this.maxNumRetries = maxNumRetries;
        }

        public Optional<Duration> nextBackoff(Response response) {
            if (this.retryNumber >= this.maxNumRetries) {
                return Optional.empty();
            }

            // The count is passed before it is incremented, so the first retry uses attempt 0 and
            // the one-second base.
            Duration delay = getRetryDelayFromHeaders(response, this.retryNumber);
            this.retryNumber++;
            return Optional.of(delay);
        }
    }
}
