/*
 * Person record that also lists the ids of its groups. read appends each entry of the groups
 * array, then lets ItemRecord read the shared keys, so fromJson fills both.
 */
package app.records;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A person of the face database: a record with the ids of its groups.
 */
public class ItemSummary extends ItemRecord {
    final List<String> groups = new ArrayList<>();

    public static ItemSummary fromJson(JSONObject json) {
        return json == null ? null : (ItemSummary) new ItemSummary().read(json);
    }

    @Override
    ItemRecord read(JSONObject json) {
        JSONArray ids = json.optJSONArray("groups");
        // A missing or non-array groups value leaves the list empty. Entries are appended without
        // clearing, so a second read adds duplicates.
        for (int i = 0; ids != null && i < ids.length(); i++) groups.add(ids.optString(i));
        return super.read(json);
    }

    public List<String> getGroups() {
        return groups;
    }

    public static class Builder extends ItemRecord.Builder {
    }
}
