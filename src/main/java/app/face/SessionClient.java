/*
 * Maps liveness error replies: a JSON body with status_code becomes a QualityError carrying the
 * msg text and a FailureReason, and parseResponse yields no value.
 */
package app.face;

import errors.QualityError;

import org.json.JSONObject;

import types.FailureReason;

/**
 * Request model of the liveness endpoints: a service error carries a FailureReason.
 */
final class SessionClient extends BaseRequest {
    SessionClient(SessionState state, int ignored) {
        super(state.name, state.session, state.handler);
    }

    @Override
    protected Exception parseError(JSONObject json) {
        if (!json.has("status_code")) return null;
        FailureReason reason = FailureReason.UNDEFINED;
        // The FailureReason is chosen by matching its name to the reason field. A reason that
        // matches no name leaves UNDEFINED.
        for (FailureReason r : FailureReason.values()) {
            if (r.name().equals(json.optString("reason"))) reason = r;
        }
        return new QualityError(reason, json.optString("msg"));
    }

    @Override
    protected FaceException parseResponse(JSONObject json) {
        return null;
    }
}
