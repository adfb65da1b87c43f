/*
 * Serializes a MatchFacesRequest into a JSON string with an images array, the similarity
 * threshold, an optional thumbnails flag, metadata and a tag. Each non-null capture becomes its
 * own image object with a running index and an age taken from the metadata, chosen by the
 * capture's source.
 */
package app.face;

import java.util.List;

import app.snapshot.Capture;
import exception.MatchFacesException;
import comparison.MatchFacesRequest;
import types.CaptureMode;
import enums.ErrorCode;
import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a MatchFacesRequest into the JSON body of an image request.
 */
final class ImageRequestBuilder {

    private final MatchFacesRequest request;

    ImageRequestBuilder(MatchFacesRequest request) {
        this.request = request;
    }

    /**
     * Never returns null: any exception while building is logged and replaced by
     * MatchFacesException(API_CALL_FAILED).
     */
    static String buildBody(MatchFacesRequest request) throws MatchFacesException {
        String result = null;

        ImageRequestBuilder builder = new ImageRequestBuilder(request);

        try {
            JSONObject payload = new JSONObject();

            JSONArray images = new JSONArray();

            List<Capture> snapshots = builder.request.getImages();
            JSONObject additionalParamsJson = builder.request.getMetadata();

            float similarityThreshold = builder.request.getSimilarityThreshold();

            if (snapshots != null) {
                // index counts only non-null captures, so a list [a, null, b] gives a index 0 and
                // b index 1, not 2.
                int index = 0;

                for (Capture snapshot : snapshots) {
                    if (snapshot == null) continue;

                    Object age = null;
                    Object ageAtIssue = null;

                    if (additionalParamsJson != null) {
                        age = additionalParamsJson.opt("age");
                        ageAtIssue = additionalParamsJson.opt("ageAtIssue");
                    }

                    // Document images use the age at issue instead of the current age
                    if (snapshot.getSource() == CaptureMode.RFID || snapshot.getSource() == CaptureMode.PRINTED) {
                        // For RFID and printed captures the current age is never used: without
                        // ageAtIssue in the metadata the image gets no age key at all.
                        if (ageAtIssue != null) age = ageAtIssue;
                        else age = null;
                    }

                    JSONObject imageParamsJson = new ImageParamsJson(snapshot).toJson();
                    imageParamsJson.put("index", index);
                    index++;

                    // opt returns null for a missing key, so an age absent from the metadata is
                    // left out rather than written as null.
                    if (age != null) imageParamsJson.put("age", age);

                    images.put(imageParamsJson);
                }
            }
            payload.put("images", images);

            // When thumbnails are disabled the key is omitted, not written as false.
            if (builder.request.isThumbnailsEnabled()) payload.put("thumbnails", true);

            payload.put("similarityThreshold", similarityThreshold);

            // The whole metadata object is sent too, including the age keys already copied into
            // the image objects.
            if (additionalParamsJson != null) payload.put("metadata", additionalParamsJson);

            String tag = builder.request.getTag();
            if (tag != null) payload.put("tag", tag);

            result = payload.toString();
        } catch (Exception error) {
            Logger2.error(error);
        }

        if (result == null) {
            throw new MatchFacesException(ErrorCode.API_CALL_FAILED);
        }

        return result;
    }
}
