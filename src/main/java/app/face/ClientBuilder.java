package app.face;

import listener.FaceListener;
import listener.FaceSession;

/**
 * Builder for LivenessVideoUploader.
 */
public final class ClientBuilder {
    /**
     * Defines an API URL address.
     */
    String baseUrl;

    /**
     * Defines an instance of the HttpRequestSender class.
     */
    HttpRequestSender settings;

    /**
     * Defines an instance of the FaceListener.
     */
    FaceListener detector;

    /**
     * Defines an instance of the FaceSession.
     */
    FaceSession matcher;

    public ClientBuilder(String clientId) {
        this.baseUrl = clientId;
        this.settings = new HttpRequestSender();
    }

    public final LivenessVideoUploader build() {
        // The builder passes itself, so the uploader reads the fields set above.
        return new LivenessVideoUploader(this, 0);
    }

    /**
     * setMatcher fills the field named detector, and setDetector fills the field named matcher.
     */
    public final void setMatcher(FaceListener matcher) {
        this.detector = matcher;
    }

    public final void setDetector(FaceSession detectorRef) {
        this.matcher = detectorRef;
    }
}
