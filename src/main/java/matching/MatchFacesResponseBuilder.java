/*
 * Assembles a MatchResponse from per-image detections, pair results, the caller tag and an error.
 */
package matching;

import exception.MatchFacesException;

import java.util.List;

public final class MatchFacesResponseBuilder {
    private final MatchResponse response = new MatchResponse();

    /**
     * Replaces the response's default empty lists, so null arguments make getDetections and
     * getResults return null.
     */
    public MatchFacesResponseBuilder set(List<ImageDetection> detections, List<MatchResult> results, String tag, MatchFacesException exception) {
        response.detections = detections;
        response.results = results;
        response.tag = tag;
        response.exception = exception;
        return this;
    }

    /**
     * Changes only the error and keeps any lists already set.
     */
    public MatchFacesResponseBuilder setException(MatchFacesException exception) {
        response.exception = exception;
        return this;
    }

    public MatchResponse build() {
        return response;
    }
}
