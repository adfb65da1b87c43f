/*
 * Turns a raw response string into a DetectResponse: a parsable JSON object yields its
 * transactionId and tag, while null, empty or unparsable input sets error to API_CALL_FAILED.
 */
package app.face;

import logging.Logger2;

import enums.ApiErrorCode;

import exception.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

public final class DetectResponse {
    public ApiError error = null;
    public String json, transactionId, tag;

    public static DetectResponse parse(String json) {
        DetectResponse respose = new DetectResponse();

        if (json != null && !json.isEmpty()) {
            try {
                JSONObject object = new JSONObject(json);
                // optString gives an empty string, not null, when a key is absent.
                respose.transactionId = object.optString("transactionId");
                respose.tag = object.optString("tag");
                respose.json = json;
            } catch (JSONException e) {
                // On a parse failure json stays null, unlike the null or empty branch below, which
                // stores a message in it.
                Logger2.error(e);
                respose.error = new ApiError(ApiErrorCode.API_CALL_FAILED);
            }
        } else {
            respose.error = new ApiError(ApiErrorCode.API_CALL_FAILED);
            respose.json = "Response json is null or empty";
        }

        return respose;
    }
}
