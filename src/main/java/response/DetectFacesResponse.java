/*
 * Carries the result of a detection: the ImageDetection list with the caller's tag, or a
 * DetectException. Only the nested Builder writes the fields, and build returns that same
 * instance.
 */
package response;

import exception.DetectException;

import java.util.ArrayList;
import java.util.List;

import matching.ImageDetection;

/**
 * Result of FaceSdk.processRequest: the detected faces, or the error.
 */
public final class DetectFacesResponse {
    /**
     * Starts as an empty list, so a response built with only an error still returns a non-null
     * list.
     */
    private List<ImageDetection> detections = new ArrayList<>();
    private String tag;
    private DetectException error;

    public List<ImageDetection> getDetections() {
        return detections;
    }

    public String getTag() {
        return tag;
    }

    public DetectException getError() {
        return error;
    }

    public static class Builder {
        private final DetectFacesResponse response = new DetectFacesResponse();

        public Builder setError(DetectException error) {
            response.error = error;
            return this;
        }

        /**
         * Detections and tag are set together; passing null detections replaces the empty default
         * with null.
         */
        public Builder setDetections(List<ImageDetection> detections, String tag) {
            response.detections = detections;
            response.tag = tag;
            return this;
        }

        public DetectFacesResponse build() {
            return response;
        }
    }
}
