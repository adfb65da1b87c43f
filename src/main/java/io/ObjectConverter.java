package io;

import org.json.JSONObject;

/**
 * Turns a JSON object into an app object.
 */
public interface ObjectConverter {
    Object convert(JSONObject json);
}
