/*
 * Converts the result of a match request into a MatchResponse. The same response body is parsed
 * twice: first for per-image detections (faces with landmarks, region and optional thumbnail),
 * then for pairwise comparison results, each linked back to detected faces by image and face
 * index. Last, any transport error is mapped to a MatchFacesException. JSON parse failures are
 * swallowed, so a bad body yields empty or partial lists rather than an exception.
 */
package app.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Base64;

import app.snapshot.Capture;
import exception.MatchFacesException;
import comparison.MatchFacesRequest;
import enums.ErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import matching.FaceDetection;
import matching.FaceDetectionBuilder;
import matching.ImageDetection;
import matching.ImageDetectionBuilder;
import matching.MatchFace;
import matching.MatchFaceBuilder;
import matching.MatchResponse;
import matching.MatchFacesResponseBuilder;
import matching.MatchResult;
import matching.MatchResultBuilder;

abstract class MatchResponseParser {

    // Takes a 1-based status value; 0 is not a valid value
    private static ErrorCode toErrorCode(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        switch (value - 1) {
            case 0:
                return ErrorCode.IMAGE_EMPTY;
            case 1:
                return ErrorCode.FACE_NOT_DETECTED;
            case 2:
                return ErrorCode.LANDMARKS_NOT_DETECTED;
            case 3:
                return ErrorCode.FACE_ALIGNER_FAILED;
            case 5:
                return ErrorCode.NO_LICENSE;
            case 9:
                return ErrorCode.IMAGES_COUNT_LIMIT_EXCEEDED;
            default:
                return ErrorCode.PROCESSING_FAILED;
        }
    }

    /**
     * Detections are built before comparisons because the comparison pass searches
     * detectionResults for the faces it pairs.
     */
    static MatchResponse parseResponse(MatchFacesRequest request, ResultHolder resultHolder) {

        // A null body skips both parsing passes and leaves both lists empty.
        String str_detect = resultHolder.body;

        List<ImageDetection> detectionResults = new ArrayList();

        if (str_detect != null) {
            try {

                // Any JSONException from here ends the detection pass silently, keeping the
                // detections already added.
                JSONObject data = new JSONObject(str_detect);

                JSONArray detections = data.optJSONArray("detections");

                if (detections != null) {

                    for (int index = 0; index < detections.length(); index++) {

                        JSONObject detectionJson = detections.optJSONObject(index);

                        if (detectionJson != null) {

                            // optInt gives 0 for a missing key, so a detection without imageIndex
                            // refers to the first image and one without status counts as
                            // successful.
                            int imageIndex = detectionJson.optInt("imageIndex");
                            int status = detectionJson.optInt("status");

                            // imageIndex must be a valid position in request.getImages(); only
                            // JSONException is caught around this pass.
                            Capture img = request.getImages().get(imageIndex);

                            ImageDetectionBuilder builder = new ImageDetectionBuilder(imageIndex, img);

                            ImageDetection result = null;

                            // A non-zero status marks a failed detection
                            if (status != 0) {

                                // The status goes through NativeStatus.fromValue first, and
                                // toErrorCode throws if that gives 0; a failed detection carries
                                // only the error, with no faces.
                                ErrorCode errorCode = toErrorCode(NativeStatus.fromValue(status));

                                builder.setError(errorCode);

                                result = builder.build();
                            } else {

                                JSONArray detectionJsonArray = detectionJson.optJSONArray("faces");

                                if (detectionJsonArray != null) {

                                    for (int index2 = 0; index2 < detectionJsonArray.length(); index2++) {

                                        JSONObject JsonObject = detectionJsonArray.optJSONObject(index2);

                                        if (JsonObject != null) {
                                            int faceIndex = JsonObject.optInt("faceIndex");

                                            // Left null rather than 0.0 when the key is absent, so
                                            // a missing angle stays distinguishable from zero.
                                            Double rotationAngle = (JsonObject.has("rotationAngle")) ? JsonObject.optDouble("rotationAngle") : null;

                                            JSONArray landmarkJsonArray = JsonObject.optJSONArray("landmarks");

                                            List<Point> landmarks = new ArrayList();

                                            if (landmarkJsonArray != null) {
                                                for (int index3 = 0; index3 < landmarkJsonArray.length(); ++index3) {
                                                    JSONArray landmarkJson = landmarkJsonArray.optJSONArray(index3);
                                                    // Each landmark must be a two-element [x, y] array;
                                                    // entries of any other length or type are skipped
                                                    // without failing the face.
                                                    if (landmarkJson != null && landmarkJson.length() == 2) {

                                                        int x = landmarkJson.optInt(0);
                                                        int y = landmarkJson.optInt(1);

                                                        Point point = new Point(x, y);

                                                        landmarks.add(point);
                                                    }
                                                }
                                            }

                                            JSONArray roiJson = JsonObject.optJSONArray("roi");

                                            Rect rect = null;
                                            if (roiJson != null && roiJson.length() == 4) {
                                                // The roi is given as x, y, width, height
                                                int left = roiJson.optInt(0);
                                                int top = roiJson.optInt(1);
                                                int width = roiJson.optInt(2);
                                                int height = roiJson.optInt(3);

                                                // Converts to edge coordinates: roi [10, 20, 30, 40]
                                                // gives left 10, top 20, right 40, bottom 60. A roi
                                                // without exactly four entries leaves rect null.
                                                rect = new Rect(left, top, left + width, top + height);
                                            }

                                            FaceDetectionBuilder faceDetectionBuilder = new FaceDetectionBuilder()
                                                    .set(faceIndex, rotationAngle, landmarks, rect);

                                            // optString gives an empty string for a missing key,
                                            // which skips decoding; BitmapFactory returns null for
                                            // bytes it cannot decode, so the face can still get a
                                            // null thumbnail.
                                            String base64Face = JsonObject.optString("thumbnail");
                                            if (!base64Face.isEmpty()) {
                                                byte[] binImageData = Base64.decode(base64Face, Base64.NO_WRAP);
                                                Bitmap bitmapImageData = BitmapFactory.decodeByteArray(binImageData, 0, binImageData.length);
                                                faceDetectionBuilder.setThumbnail(bitmapImageData);
                                            }

                                            FaceDetection faceDetection = faceDetectionBuilder.build();

                                            builder.addFace(faceDetection);
                                        }
                                    }
                                }

                                result = builder.build();
                            }

                            detectionResults.add(result);
                        }
                    }
                }
            } catch (JSONException exception) {}
        }

        List<MatchResult> verificationResults = new ArrayList();

        String str_verify = resultHolder.body;

        // An empty body is skipped here, while the detection pass tries to parse it and stops
        // silently.
        if (str_verify != null && !str_verify.isEmpty()) {
            try {
                JSONObject data = new JSONObject(str_verify);

                JSONArray results = data.optJSONArray("results");

                if (results != null) {

                    for (int i = 0; i < results.length(); i++) {

                        JSONObject JsonObject = results.optJSONObject(i);

                        if (JsonObject != null) {
                            // Optional parameters
                            Float similarity = (JsonObject.has("similarity")) ? (float) JsonObject.optDouble("similarity") : null;
                            Float score = (JsonObject.has("score")) ? (float) JsonObject.optDouble("score") : null;

                            MatchResult verificationResult = null;

                            // getInt, unlike optInt, throws JSONException when a key is missing or
                            // not numeric; the inner catch then drops just this comparison and the
                            // loop goes on.
                            try {
                                // Required parameters
                                int firstIndex = JsonObject.getInt("firstIndex");
                                int firstFaceIndex = JsonObject.getInt("firstFaceIndex");
                                int secondIndex = JsonObject.getInt("secondIndex");
                                int secondFaceIndex = JsonObject.getInt("secondFaceIndex");

                                // Entries whose image indices reach past the request's image list
                                // are dropped, leaving verificationResult null.
                                if (firstIndex < request.getImages().size() && secondIndex < request.getImages().size()) {

                                    FaceDetection left = null;
                                    FaceDetection right = null;

                                    // Takes the first detection of the first image holding the
                                    // wanted face index; left stays null when none matches, e.g.
                                    // when that image's detection failed.
                                    firstSearch:
                                    for (ImageDetection detection : detectionResults) {
                                        if (detection.getImageIndex() == firstIndex) {
                                            for (FaceDetection faceDetection : detection.getFaces()) {
                                                if (faceDetection.getFaceIndex() == firstFaceIndex) {
                                                    left = faceDetection;
                                                    break firstSearch;
                                                }
                                            }
                                        }
                                    }

                                    // Same search for the second face; both MatchFaces are still
                                    // built when a lookup finds nothing.
                                    secondSearch:
                                    for (ImageDetection detection : detectionResults) {
                                        if (detection.getImageIndex() == secondIndex) {
                                            for (FaceDetection faceDetection : detection.getFaces()) {
                                                if (faceDetection.getFaceIndex() == secondFaceIndex) {
                                                    right = faceDetection;
                                                    break secondSearch;
                                                }
                                            }
                                        }
                                    }

                                    MatchFace firstFace = new MatchFaceBuilder()
                                            .set(firstIndex, request.getImages().get(firstIndex), firstFaceIndex, left)
                                            .build();

                                    MatchFace secondFace = new MatchFaceBuilder()
                                            .set(secondIndex, request.getImages().get(secondIndex), secondFaceIndex, right)
                                            .build();

                                    MatchFacesException errorResult = null;
                                    // Optional parameters
                                    if (JsonObject.has("errorCode")) {
                                        int type = JsonObject.optInt("errorCode");
                                        String message = JsonObject.optString("errorMsg");
                                        ErrorCode code = toErrorCode(NativeStatus.fromValue(type));
                                        errorResult = new MatchFacesException(code, message);
                                    }

                                    verificationResult = new MatchResultBuilder()
                                            .set(firstFace, secondFace, errorResult, similarity, score)
                                            .build();
                                }
                            } catch (JSONException exception) {}

                            if (verificationResult != null) {
                                verificationResults.add(verificationResult);
                            }
                        }
                    }
                }
            } catch (JSONException e2) {
            }
        }

        MatchFacesResponseBuilder builder;

        MatchFacesException apiError = null;

        if (resultHolder.error == null) {
            builder = new MatchFacesResponseBuilder();
        } else {
            FaceException restError = resultHolder.error;

            // Codes 1, 3, 4, 5, 6 and 7 map to API_CALL_FAILED (the no-argument FaceException code
            // 3 lands on case 2), code 2 takes the native path, and any other non-zero code leaves
            // apiError null.
            switch (IndexUtils.toZeroBased(restError.getCode())) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    apiError = new MatchFacesException(ErrorCode.API_CALL_FAILED, restError.getMessage());

                    break;

                case 1:
                    // The underlying error carries a native error code
                    NativeError nativeError = (NativeError) restError.getUnderlyingError();

                    int errorCode = nativeError.getCode();

                    // Unlike detection and comparison codes, this native code goes to toErrorCode
                    // directly, without NativeStatus.fromValue.
                    ErrorCode mappedCode = toErrorCode(errorCode);

                    apiError = new MatchFacesException(mappedCode, restError.getMessage());

                    break;
            }

            builder = new MatchFacesResponseBuilder();
        }

        // The request's tag is copied into the response along with both lists and the mapped
        // error.
        return builder.set(detectionResults, verificationResults, request.getTag(), apiError).build();
    }
}
