package io;

/**
 * Turns an object into its JSON value (normally a JSONObject).
 */
public interface JsonConverter {
    Object convert(Object value);
}
