/*
 * Maps each request code in ImageOptions.count to an HTTP method, a URL under baseUrl and an
 * optional UTF-8 body. It sends the request through the inherited sendRequest and wraps the reply
 * in a ResponseWrapper. parseError turns a JSON object carrying status_code into a NativeError,
 * while parseResponse contributes nothing. Instances are built from a RequestParams.
 */
package app.face;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;


import org.json.JSONObject;

final class PersonGroupRequest extends BaseRequest implements FaceMarker {
    private PersonGroupRequest(RequestParams params) {
        super(params.key, params.transport, params.options);
    }

    @Override
    protected Exception parseError(JSONObject paramsObject) {
        NativeError responseError;

        // Only a status_code key marks an error. A missing msg falls back to optString's empty
        // string, so {"status_code":7} gives NativeError(7, "").
        if (!paramsObject.has("status_code")) {
            responseError = null;
        } else {
            int errorCode = paramsObject.optInt("status_code");
            String errorMessage = paramsObject.optString("msg");

            responseError = new NativeError(errorCode, errorMessage);
        }

        return responseError;
    }

    @Override
    protected FaceException parseResponse(JSONObject paramsObject) {
        // Always null, so no response body is turned into a FaceException here.
        return null;
    }

    public ResponseWrapper performRequest(ImageOptions params) {
        String endpoint = baseUrl;
        byte[] paramBytes = null;
        // GET, a JSON reply and no body are the defaults, and each case overrides only what
        // differs.
        String method = "GET";
        String url = endpoint;
        boolean isJson = true;
        switch (params.count) {
            case 0:
                url = endpoint + "/api/persons";
                break;

            case 1:
                url = endpoint + "/api/persons/" + params.path;
                break;

            case 2:
                url = endpoint + "/api/persons";
                method = "POST";
                // The cases that send a body read params.name, so callers must set it for codes 2,
                // 3, 6, 12, 13, 16 and 17.
                paramBytes = params.name.getBytes(StandardCharsets.UTF_8);
                break;

            case 3:
                url = endpoint + "/api/persons/" + params.path;
                method = "PUT";
                paramBytes = params.name.getBytes(StandardCharsets.UTF_8);
                break;

            case 4:
                url = endpoint + "/api/persons/" + params.path;
                method = "DELETE";
                break;

            case 5:
                url = endpoint + "/api/persons/" + params.path + "/images";
                break;

            case 6:
                url = endpoint + "/api/persons/" + params.path + "/images";
                method = "POST";
                paramBytes = params.name.getBytes(StandardCharsets.UTF_8);
                break;

            case 7:
                // path holds two ids joined by an underscore: the first part is the person and the
                // second the image.
                String[] array = params.path.split("_");
                url = endpoint + "/api/persons/" + array[0] + "/images/" + array[1];
                // Only this image fetch asks sendRequest for a non-JSON reply.
                isJson = false;
                break;

            case 8:
                String[] arr = params.path.split("_");
                url = endpoint + "/api/persons/" + arr[0] + "/images/" + arr[1];
                method = "DELETE";
                break;

            case 9:
                url = endpoint + "/api/persons/" + params.path + "/groups";
                break;

            case 10:
                url = endpoint + "/api/groups";
                break;

            case 11:
                url = endpoint + "/api/groups/" + params.path + "/persons";
                break;

            case 12:
                url = endpoint + "/api/groups";
                method = "POST";
                paramBytes = params.name.getBytes(StandardCharsets.UTF_8);
                break;

            case 13:
                url = endpoint + "/api/groups/" + params.path;
                method = "PUT";
                paramBytes = params.name.getBytes(StandardCharsets.UTF_8);
                break;

            case 14:
                url = endpoint + "/api/groups/" + params.path;
                method = "DELETE";
                break;

            case 15:
                url = endpoint + "/api/groups/" + params.path;
                break;

            case 16:
                url = endpoint + "/api/groups/" + params.path + "/persons";
                method = "PUT";
                paramBytes = params.name.getBytes(StandardCharsets.UTF_8);
                break;

            case 17:
                url = endpoint + "/api/search";
                method = "POST";
                paramBytes = params.name.getBytes(StandardCharsets.UTF_8);
                break;

            // An unknown code posts no body to the bare baseUrl.
            default:
                method = "POST";
                break;
        }

        // The JSON content type is sent on every request, including those without a body.
        Map<String, String> paramHeaders = Collections.singletonMap("Content-Type", "application/json");

        // Paging is added only when both values are set, so minWidth 0 and minHeight 50 give
        // "?page=0&size=50". Locale.US keeps the digits ASCII.
        if (params.minWidth != null && params.minHeight != null) {
            url += String.format(Locale.US, "?page=%1$d&size=%2$d", params.minWidth, params.minHeight);
        }

        ResultHolder responseHolder = sendRequest(method, url, paramHeaders, paramBytes, isJson);

        // A null error yields null data. The holder's body becomes the wrapper's url.
        return new SourceBuilder()
                .setUrl(responseHolder.body)
                .setData(responseHolder.error != null ? responseHolder.error.getMessage() : null)
                .build();
    }

    /**
     * The int argument is not read; this constructor only gives package code a way to reach the
     * private one.
     */
    PersonGroupRequest(RequestParams params, int ignored) {
        this(params);
    }
}
