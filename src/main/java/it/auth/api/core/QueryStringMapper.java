package it.auth.api.core;

import java.util.Collection;

import okhttp3.HttpUrl;

public final class QueryStringMapper {
    private QueryStringMapper() {}

    /**
     * With arraysAsRepeats, a collection adds one key=item pair per item; any other value is added
     * once as its String.valueOf.
     */
    public static void addQueryParameter(
            HttpUrl.Builder httpUrl, String key, Object value, boolean arraysAsRepeats) {
        if (arraysAsRepeats && value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                httpUrl.addQueryParameter(key, String.valueOf(item));
            }
        } else {
            httpUrl.addQueryParameter(key, String.valueOf(value));
        }
    }
}
