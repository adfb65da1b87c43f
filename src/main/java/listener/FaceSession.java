package listener;

import app.http.WebRequest;

/**
 * Network listener: sees each request to the face web API before it is sent.
 */
public interface FaceSession {
    void onRequest(WebRequest request);
}
