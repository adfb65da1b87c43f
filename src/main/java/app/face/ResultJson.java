package app.face;

import hl.OutputParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds output image parameters to request json
 */
public abstract class ResultJson {
    /**
     * Puts output params to a JSONObject
     *
     * @param root   JSONObject
     * @param params OutputParams
     */
    public static void putOutputParams(JSONObject root, OutputParams params) {
        // Null params leave the root untouched.
        if (params == null) return;
        try {
            JSONObject data = new JSONObject();
            RequestJsonUtil.putColor(data, "backgroundColor", params.getBackgroundColor());
            RequestJsonUtil.putCrop(data, params.getCrop());
            // The key is added only when something was written, so an empty object is never sent.
            if (data.length() != 0) root.put("outputImageParams", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
