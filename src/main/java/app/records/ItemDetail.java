/*
 * Stored image of a person built from JSON. fromJson returns null for a null object; otherwise it
 * reads id, personId, contentType and createdAt.
 */
package app.records;

import org.json.JSONObject;

/**
 * A stored image of a person.
 */
public final class ItemDetail {
    String id;
    String personId;
    String contentType;
    String createdAt;

    public static ItemDetail fromJson(JSONObject json) {
        if (json == null) return null;
        ItemDetail item = new ItemDetail();
        // The null fallback leaves a missing key as null rather than as text.
        item.id = json.optString("id", null);
        item.personId = json.optString("personId", null);
        item.contentType = json.optString("contentType", null);
        item.createdAt = json.optString("createdAt", null);
        return item;
    }

    public String getId() {
        return id;
    }

    public String getPersonId() {
        return personId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
