/*
 * Holds the person ids to add to and remove from a group and writes them as a JSON object with
 * addItems and deleteItems arrays.
 */
package request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The persons to add to and remove from a group.
 */
public class ResultCallback {
    private final List<String> addItems;
    private final List<String> deleteItems;

    public ResultCallback(List<String> addItems, List<String> deleteItems) {
        this.addItems = addItems;
        this.deleteItems = deleteItems;
    }

    public String toJson() {
        try {
            return new JSONObject().put("addItems", new JSONArray(addItems)).put("deleteItems", new JSONArray(deleteItems)).toString();
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep toJson's signature
            // plain.
            throw new IllegalStateException(e);
        }
    }
}
