/*
 * Holds the shared JSON media type; the class cannot be instantiated.
 */
package it.auth.api.core;

import okhttp3.MediaType;

public final class MediaTypes {
    public static final MediaType APPLICATION_JSON = MediaType.parse("application/json");

    private MediaTypes() {}
}
