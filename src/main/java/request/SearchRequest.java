/*
 * Holds a person search over some groups by a base64 image and writes it out as a JSON string.
 */
package request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search of the persons of some groups by a base64 image; limit and threshold are optional.
 */
public class SearchRequest {
    private final List<String> groupIds;
    private final String image;
    private final Integer limit;
    private final Float threshold;

    public SearchRequest(List<String> groupIds, String image, Integer limit, Float threshold) {
        this.groupIds = groupIds;
        this.image = image;
        this.limit = limit;
        this.threshold = threshold;
    }

    public String toJson() {
        try {
            // putOpt skips a null limit or threshold, so e.g. a limit of 5 with no threshold gives
            // a limit key and no threshold key.
            return new JSONObject().put("groupIds", new JSONArray(groupIds)).put("image", image)
                    .putOpt("limit", limit).putOpt("threshold", threshold).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
