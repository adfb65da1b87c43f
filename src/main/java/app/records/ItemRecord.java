/*
 * Group record parsed from JSON and turned back into request bodies. fromJson builds an instance
 * and fills it through read, which subclasses override to read their own keys before delegating
 * here. toJson sends id, name and metadata for an update, leaving out createdAt. Builder collects
 * name and metadata for a create body.
 */
package app.records;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of the face database: id, name, metadata and creation time.
 */
public class ItemRecord {
    String id;
    String name;
    JSONObject metadata;
    String createdAt;

    public static ItemRecord fromJson(JSONObject json) {
        return json == null ? null : new ItemRecord().read(json);
    }

    /**
     * Returns this so fromJson and the subclass factories can call it in one expression and cast
     * the result.
     */
    ItemRecord read(JSONObject json) {
        id = json.optString("id", null);
        name = json.optString("name", null);
        // optJSONObject gives null when metadata is missing or not an object.
        metadata = json.optJSONObject("metadata");
        createdAt = json.optString("createdAt", null);
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * The body of an update: id, name and metadata.
     */
    public String toJson() {
        try {
            // org.json drops a key whose value is null, so a null id or name is omitted; putOpt
            // omits null metadata.
            return new JSONObject().put("id", id).put("name", name).putOpt("metadata", metadata).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the body of a create request.
     */
    public static class Builder {
        /**
         * One object is shared by every setter, so build may be called repeatedly and reflects
         * each call made so far.
         */
        private final JSONObject json = new JSONObject();

        public Builder setName(String name) {
            try {
                // Passing null removes a name set earlier.
                json.put("name", name);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public Builder setMetadata(JSONObject metadata) {
            try {
                // putOpt ignores null, so setMetadata(null) keeps metadata already set.
                json.putOpt("metadata", metadata);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public String build() {
            return json.toString();
        }
    }
}
