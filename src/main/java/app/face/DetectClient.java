package app.face;

import org.json.JSONObject;

/**
 * Request model of /api/detect: a service error carries the native status code.
 */
final class DetectClient extends BaseRequest implements FaceMarker {
    DetectClient(SessionHolder holder, int ignored) {
        super(holder.name, holder.session, holder.handler);
    }

    @Override
    protected Exception parseError(JSONObject json) {
        if (!json.has("status_code")) return null;
        return new NativeError(json.optInt("status_code"), json.optString("msg"));
    }

    @Override
    protected FaceException parseResponse(JSONObject json) {
        return null;
    }
}
