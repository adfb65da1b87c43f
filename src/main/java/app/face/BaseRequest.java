/*
 * Sends one request through options, cast to HttpRequestSender, and turns the returned status code
 * and body into a ResultHolder. A 2xx status keeps the body together with whatever parseResponse
 * makes of the JSON. Any other status gets a FaceException built from parseError. Subclasses
 * decide how JSON maps to errors and results.
 */
package app.face;

import app.http.WebRequest;

import java.util.Map;

import listener.FaceSession;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one HTTP request through the HttpRequestSender and turns its status and body into a
 * ResultHolder. FaceException codes: 1 transport failure, 2 service error whose details
 * parseError built (kept as the underlying error), 3 any other non-2xx status.
 */
abstract class BaseRequest {
    final String baseUrl;
    final FaceSession transport;
    final Marker options;

    BaseRequest(String baseUrl, FaceSession transport, Marker options) {
        this.baseUrl = baseUrl;
        this.transport = transport;
        this.options = options;
    }

    protected abstract Exception parseError(JSONObject json);

    protected abstract FaceException parseResponse(JSONObject json);

    final ResultHolder sendRequest(String method, String url, Map headers, byte[] body, boolean isJson) {
        String response;
        int status;
        try {
            // If options is not an HttpRequestSender, the cast throws ClassCastException. If
            // statusCode is missing, unboxing null throws NullPointerException. Both are
            // RuntimeExceptions and end as code 1.
            Map result = ((HttpRequestSender) options).sendRequest(new WebRequest(url, method), headers, body, transport);
            status = (Integer) result.get("statusCode");
            response = (String) result.get("response");
        } catch (RuntimeException e) {
            Logger2.error(e);
            return new ResultHolder(new FaceException(1, e.getMessage()));
        }
        JSONObject json = null;
        if (isJson && response != null && !response.isEmpty()) {
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                // Malformed JSON counts as no JSON. A 2xx result then carries no parsed value, and
                // an error status gets code 3.
                json = null;
            }
        }
        if (status >= 200 && status < 300)
            return new ResultHolder(response, json != null ? parseResponse(json) : null, status);

        Exception details = json != null ? parseError(json) : null;
        FaceException error = details != null ? new FaceException(2, details.getMessage()) : new FaceException(3, "HTTP " + status);
        error.setUnderlyingError(details);
        return new ResultHolder(response, error, status);
    }
}
