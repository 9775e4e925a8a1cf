/*
 * Wraps the base URL for requests, either the localhost default or any URL passed to custom(),
 * stored without validation.
 */
package it.auth.api.core;

public final class Environment {
    public static final Environment DEFAULT = new Environment("http://localhost:8080");

    private final String url;

    private Environment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public static Environment custom(String url) {
        return new Environment(url);
    }
}
