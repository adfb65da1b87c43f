package matching;

import exception.MatchFacesException;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of FaceSdk.matchFaces: the detections of each image, a result for each compared pair,
 * and the error, if any.
 */
public final class MatchResponse {
    List<ImageDetection> detections = new ArrayList<>();
    List<MatchResult> results = new ArrayList<>();
    String tag;
    MatchFacesException exception;

    public List<ImageDetection> getDetections() {
        return detections;
    }

    public List<MatchResult> getResults() {
        return results;
    }

    public String getTag() {
        return tag;
    }

    public MatchFacesException getException() {
        return exception;
    }
}
