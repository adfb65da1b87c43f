/*
 * Turns the ResultHolder of an /api/detect call into a DetectFacesResponse. A holder error becomes
 * a DetectException at once. Otherwise the body's results.detections array is walked image by
 * image and face by face into ImageDetection and FaceDetection objects. Any exception while
 * parsing replaces the whole result with a single API_CALL_FAILED error, so partial detections are
 * never returned.
 */
package app.face;

import android.graphics.Point;
import android.graphics.Rect;

import enums.ErrorCode;

import exception.DetectException;

import java.util.ArrayList;
import java.util.List;

import matching.FaceDetectionBuilder;
import matching.ImageDetection;
import matching.ImageDetectionBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import response.DetectFacesResponse;

/**
 * Builds the DetectFacesResponse of an /api/detect call: the service error, or the detected faces
 * of its "results.detections".
 */
abstract class DetectOutcomeParser {

    static DetectFacesResponse parse(ResultHolder holder) {
        DetectFacesResponse.Builder builder = new DetectFacesResponse.Builder();
        if (holder.error != null) {
            // Code 2 carries the service's own error, the others are transport failures.
            ErrorCode code = IndexUtils.toZeroBased(holder.error.getCode()) == 1 ? ErrorCode.PROCESSING_FAILED : ErrorCode.API_CALL_FAILED;
            return builder.setError(new DetectException(code, holder.error.getMessage())).build();
        }
        try {
            JSONObject body = new JSONObject(holder.body);
            JSONArray detections = body.getJSONObject("results").getJSONArray("detections");
            List<ImageDetection> list = new ArrayList<>();
            for (int i = 0; i < detections.length(); i++) {
                JSONObject detection = detections.getJSONObject(i);
                // The image is built with a null capture, since parse receives no request to look
                // the capture up in.
                ImageDetectionBuilder image = new ImageDetectionBuilder(detection.optInt("imageIndex"), null);
                JSONArray faces = detection.optJSONArray("faces");
                for (int j = 0; faces != null && j < faces.length(); j++) {
                    JSONObject face = faces.getJSONObject(j);
                    // roi is required here: a face without it throws, which fails the whole
                    // response.
                    JSONArray roi = face.getJSONArray("roi");
                    List<Point> landmarks = new ArrayList<>();
                    JSONArray points = face.optJSONArray("landmarks");
                    for (int k = 0; points != null && k < points.length(); k++) {
                        // Each landmark must be an array whose first two entries are ints; any
                        // further entries are ignored.
                        landmarks.add(new Point(points.getJSONArray(k).getInt(0), points.getJSONArray(k).getInt(1)));
                    }
                    // roi is x, y, width, height: [10, 20, 30, 40] gives Rect(10, 20, 40, 60).
                    Rect rect = new Rect(roi.getInt(0), roi.getInt(1), roi.getInt(0) + roi.getInt(2), roi.getInt(1) + roi.getInt(3));
                    // A missing rotationAngle stays null rather than 0.
                    Double angle = face.has("rotationAngle") ? face.getDouble("rotationAngle") : null;
                    image.addFace(new FaceDetectionBuilder().set(face.optInt("faceIndex"), angle, landmarks, rect).build());
                }
                list.add(image.build());
            }
            // The null fallback leaves the tag null when the body has none.
            return builder.setDetections(list, body.optString("tag", null)).build();
        } catch (Exception e) {
            return builder.setError(new DetectException(ErrorCode.API_CALL_FAILED, "Response json is not valid: " + e.getMessage())).build();
        }
    }
}
