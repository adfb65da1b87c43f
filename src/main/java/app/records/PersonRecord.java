package app.records;

import org.json.JSONObject;

/**
 * A person found by a search, with the similarity of its best stored image.
 */
public final class PersonRecord extends ItemSummary {
    double similarity;

    public static PersonRecord fromJson(JSONObject json) {
        return json == null ? null : (PersonRecord) new PersonRecord().read(json);
    }

    @Override
    ItemRecord read(JSONObject json) {
        similarity = json.optDouble("similarity");
        return super.read(json);
    }

    public double getSimilarity() {
        return similarity;
    }
}
