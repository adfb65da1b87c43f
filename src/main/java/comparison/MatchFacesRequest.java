/*
 * Carries the input of a face comparison: the images, a similarity threshold, whether thumbnails
 * are wanted, a metadata JSON object and a caller tag. Each field is set once in the constructor
 * and only read afterwards.
 */
package comparison;

import app.snapshot.Capture;

import java.util.List;

import org.json.JSONObject;

/**
 * Input of FaceSdk.matchFaces: the images whose faces are compared pairwise.
 */
public class MatchFacesRequest {
    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list show
     * through getImages.
     */
    private final List<Capture> images;
    private final float similarityThreshold;
    private final boolean thumbnailsEnabled;
    private final JSONObject metadata;
    private final String tag;

    public MatchFacesRequest(List<Capture> images, float similarityThreshold, boolean thumbnailsEnabled, JSONObject metadata, String tag) {
        this.images = images;
        this.similarityThreshold = similarityThreshold;
        this.thumbnailsEnabled = thumbnailsEnabled;
        this.metadata = metadata;
        this.tag = tag;
    }

    public List<Capture> getImages() {
        return images;
    }

    public float getSimilarityThreshold() {
        return similarityThreshold;
    }

    public boolean isThumbnailsEnabled() {
        return thumbnailsEnabled;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    public String getTag() {
        return tag;
    }
}
