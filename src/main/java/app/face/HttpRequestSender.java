/*
 * Sends one WebRequest with optional headers and body, and returns its status code and body text
 * in a map. The listener sees the request first; GET and DELETE read the response without sending
 * data, other methods send data, and the connection is closed before returning.
 */
package app.face;

import logging.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import listener.FaceSession;
import app.http.WebRequest;

public final class HttpRequestSender implements Marker {

    public final HashMap sendRequest(WebRequest request, Map headers, byte[] data, FaceSession mNetworkInterceptorListener) {
        String url = request.getUrl().toString();

        // Headers and bodies (credentials, face images, personal data) stay out of the log.
        Logger2.debug(String.format("Sending %s request to: %s, networkInterceptorListener is null: %s",
                request.getMethod(), url, mNetworkInterceptorListener == null));

        if (mNetworkInterceptorListener!= null) {
            mNetworkInterceptorListener.onRequest(request);
        }

        // Null or empty headers leave the request's own headers untouched; the listener was
        // notified before these are set.
        if (headers != null && !headers.isEmpty()) {
            request.setHeaders(headers);
        }

        String response;
        if (Objects.equals(request.getMethod(), "GET") || Objects.equals(request.getMethod(), "DELETE")) {
            byte[] responseBytes = request.readBytes();
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            response = new String(responseBytes, 0, responseBytes.length);
        } else {
            response = request.withBody(data).execute(request);
        }

        // Read after the body has arrived and before disconnect, after which the request is not
        // used again.
        int code = request.getResponseCode();
        Logger2.debug("Response from URL: " + url + " is code: " + code);
        request.disconnect();

        // Keys are "statusCode" with an Integer and "response" with the body string.
        HashMap resultMap = new HashMap<>();
        resultMap.put("statusCode", code);
        resultMap.put("response", response);
        return resultMap;
    }

}
