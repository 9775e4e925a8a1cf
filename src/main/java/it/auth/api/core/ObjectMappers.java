/*
 * Provides one shared Jackson mapper and a string conversion that falls back instead of throwing
 * when serialization fails.
 */
package it.auth.api.core;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;

public final class ObjectMappers {
    /**
     * Jdk8Module handles Optional fields; unknown JSON properties are ignored when reading, and
     * null or empty-Optional values are left out when writing.
     */
    public static final ObjectMapper JSON_MAPPER = JsonMapper.builder()
            .addModule(new Jdk8Module())
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .serializationInclusion(JsonInclude.Include.NON_ABSENT)
            .build();

    private ObjectMappers() {}

    public static String stringify(Object o) {
        try {
            return JSON_MAPPER.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            // Falls back to the class name plus the hex hash code, the same form as the default
            // Object.toString().
            return o.getClass().getName() + "@" + Integer.toHexString(o.hashCode());
        }
    }
}
