/*
 * Turns a JSON age response into a result that has only getters and holds an optional age, a pass
 * status and an optional error. parse handles raw text and turns failures into errors, while
 * fromJson reads an already parsed object and never sets an error.
 */
package app.face;

import logging.Logger2;

import types.ResultStatus;
import enums.ApiErrorCode;
import exception.ApiError;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AgeResult {

    /*
     * Error object
     */
    private ApiError error;

    /*
     * Age status
     */
    private ResultStatus status = ResultStatus.UNKNOWN;

    /*
     * Age number
     */
    private Integer age;

    private AgeResult() {
    }

    /**
     * Null or empty text and malformed JSON both give API_CALL_FAILED, UNKNOWN status and a null
     * age; only malformed JSON carries the exception message.
     */
    public static AgeResult parse(String json) {
        AgeResult result = new AgeResult();
        if (json == null || json.isEmpty()) {
            result.error = new ApiError(ApiErrorCode.API_CALL_FAILED);
            return result;
        }

        try {
            return fromJson(new JSONObject(json));
        } catch (Exception e) {
            result.error = new ApiError(ApiErrorCode.API_CALL_FAILED, e.getMessage());
            Logger2.error(e);
        }
        return result;
    }

    public static AgeResult fromJson(JSONObject json) {
        AgeResult result = new AgeResult();
        // A missing "status" defaults to 1, so only an explicit 0 gives PASSED.
        int status = json.optInt("status", 1);
        JSONArray ageData = json.optJSONArray("age");
        if (ageData != null && ageData.length() > 0) {
            JSONObject ageResult = ageData.optJSONObject(0);
            if (ageResult != null) {
                // optInt gives 0 when "pred" is absent, so age stays null only when the array is
                // missing or empty, or its first entry is not an object.
                result.age = ageResult.optInt("pred");
            }
        }
        result.status = status == 0 ? ResultStatus.PASSED : ResultStatus.UNKNOWN;
        return result;
    }

    public final Integer getAge() {
        return age;
    }

    public final ApiError getError() {
        return error;
    }

    public final ResultStatus getStatus() {
        return status;
    }

    public AgeResult(ApiError error) {
        this.error = error;
    }
}
