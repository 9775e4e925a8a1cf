/*
 * Unchecked exception carrying a message and, optionally, the exception that caused it.
 */
package it.auth.api.core;

public class AuthItException extends RuntimeException {
    public AuthItException(String message) {
        super(message);
    }

    public AuthItException(String message, Exception e) {
        super(message, e);
    }
}
