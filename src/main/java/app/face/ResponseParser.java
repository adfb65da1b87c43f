/*
 * Parses JSON strings from the liveness core into app objects. parseState builds a DetectConfig
 * holding the guidance hint, processing stage, status, readiness, sectors, public key, face
 * rectangle, image list and an optional per-face debug batch. parseOvals builds a ResultSet of
 * oval axis and center point pairs plus a sector count. Both return null for null, empty or
 * malformed input, and missing keys fall back to org.json's opt defaults.
 */
package app.face;

import logging.Logger2;

import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser {
    public static DetectConfig parseState(String response) {
        if (response != null && !response.isEmpty()) {
            JSONObject data;
            try {
                data = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            DetectConfig state = new DetectConfig();

            FaceHint hint = null;
            // A missing key reads as 0 and gives eFL_Message_Empty, while any code outside 0 to 8
            // leaves the hint null.
            switch (data.optInt("message")) {
                case 0:
                    hint = FaceHint.eFL_Message_Empty;
                    break;
                case 1:
                    hint = FaceHint.eFL_Message_FitFaceIntoOval;
                    break;
                case 2:
                    hint = FaceHint.eFL_Message_LookStraight;
                    break;
                case 3:
                    hint = FaceHint.eFL_Message_MoveCloser;
                    break;
                case 4:
                    hint = FaceHint.eFL_Message_MoveAway;
                    break;
                case 5:
                    hint = FaceHint.eFL_Message_HoldStill;
                    break;
                case 6:
                    hint = FaceHint.eFL_Message_ShowOnlyOneFace;
                    break;
                case 7:
                    hint = FaceHint.eFL_Message_FollowTheArrow;
                    break;
                case 8:
                    hint = FaceHint.eFL_Message_lowBrightness;
                    break;
            }
            state.message = hint;

            data.optInt("processCommandRes");

            ProcessingStage mode = null;
            // Same pattern: a missing key means Normal, and codes other than 0 or 1 give a null
            // mode.
            switch (data.optInt("processingStage")) {
                case 0:
                    mode = ProcessingStage.eFL_ProcessingStage_Normal;
                    break;
                case 1:
                    mode = ProcessingStage.eFL_ProcessingStage_Near;
                    break;
            }
            state.mode = mode;
            // The status code is mapped by StatusMapper.fromCode, and a missing key passes 0.
            state.minFaceCount = StatusMapper.fromCode(data.optInt("status"));
            // A missing readiness becomes NaN, since optDouble's default is NaN.
            state.threshold = (float) data.optDouble("readiness");
            // The current and target sector numbers are stored in the width and height fields.
            state.width = data.optInt("currSector");
            state.height = data.optInt("targetSector");
            // A missing publicKey becomes the empty string.
            state.name = data.optString("publicKey");

            JSONObject facePosition = data.optJSONObject("facePosition");
            if (facePosition != null) {
                float x = (float) facePosition.optDouble("x");
                float y = (float) facePosition.optDouble("y");
                float width = (float) facePosition.optDouble("width");
                float height = (float) facePosition.optDouble("height");

                // The JSON gives an origin and a size while RectF wants edges: x 10, y 20, width
                // 100 and height 150 give left 10, top 20, right 110 and bottom 170.
                state.region = new RectF(x, y, x + width, y + height);
            }

            JSONArray images = data.optJSONArray("images");
            // tags is set only for a non-empty array; otherwise it keeps DetectConfig's default.
            if (images != null && images.length() > 0) {
                String[] tags = new String[images.length()];
                for (int i = 0; i < images.length(); i++) {
                    tags[i] = images.optString(i);
                }
                state.tags = tags;
            }

            // parsing debugOutput object
            VideoBatch options = null;
            JSONObject debugOutput = data.optJSONObject("debugOutput");
            // A debugOutput without frameResult or faces still yields a VideoBatch, with faces
            // null.
            if (debugOutput != null) {
                options = new VideoBatch();
                debugOutput.optBoolean("cft");

                ImageWrapper[] parsedFaces = null;
                JSONObject frameResult = debugOutput.optJSONObject("frameResult");
                if (frameResult != null) {
                    JSONArray faces = frameResult.optJSONArray("faces");
                    if (faces != null) {
                        // The array matches faces in length, so an entry skipped for being a
                        // non-object or for lacking orientation stays null at its index.
                        parsedFaces = new ImageWrapper[faces.length()];

                        for (int i = 0; i < faces.length(); i++) {
                            JSONObject face = faces.optJSONObject(i);
                            if (face == null) {
                                continue;
                            }

                            ImageWrapper parsedFace = new ImageWrapper();

                            JSONObject orientation = face.optJSONObject("orientation");
                            if (orientation == null) {
                                continue;
                            }

                            // Only faces with an orientation object get an entry, each with a
                            // fresh FaceAttributes.
                            FaceAttributes attributes = new FaceAttributes();
                            orientation.optDouble("pitch");
                            orientation.optDouble("roll");
                            orientation.optDouble("yaw");
                            parsedFace.image = attributes;
                            parsedFaces[i] = parsedFace;
                        }
                    }
                }
                options.videos = parsedFaces;
            }
            state.options = options;

            return state;
        } else {
            return null;
        }
    }

    public static ResultSet parseOvals(String stringOval) {
        if (stringOval != null && !stringOval.isEmpty()) {
            JSONObject ovalObject;
            try {
                ovalObject = new JSONObject(stringOval);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            ResultSet result = new ResultSet();

            // Without an ovals array, items is never assigned, so the later check warns a second
            // time.
            JSONArray ovals = ovalObject.optJSONArray("ovals");
            String errorMessage;
            if (ovals == null) {
                errorMessage = "empty ovals coordinates array object";
                Logger2.warn(errorMessage);
            } else {
                ArrayList<PointPair> ovalPoints = new ArrayList<>();
                for (int i = 0; i < ovals.length(); i++) {
                    // Non-object entries and ovals without a center are skipped. axisX and axisY
                    // go into startPoint and the center into endPoint, and missing numbers read as
                    // 0.
                    JSONObject oval = ovals.optJSONObject(i);
                    if (oval == null) {
                        continue;
                    }

                    int axisX = oval.optInt("axisX");
                    int axisY = oval.optInt("axisY");
                    Point startPoint = new Point(axisX, axisY);

                    JSONObject center = oval.optJSONObject("center");
                    if (center == null) {
                        continue;
                    }

                    int x = center.optInt("x");
                    int y = center.optInt("y");
                    Point endPoint = new Point(x, y);

                    PointPair resultItem = new PointPair();
                    resultItem.startPoint = startPoint;
                    resultItem.endPoint = endPoint;

                    ovalPoints.add(resultItem);
                }

                // Exactly two ovals are expected, but any other count is still stored after the
                // warning; with three ovals, both this warning and the later one fire.
                if (ovalPoints.size() != 2) {
                    errorMessage = "Ovals areas size is incorrect";
                    Logger2.warn(errorMessage);
                }

                result.items = ovalPoints;
            }

            // A missing numSectors leaves count at 0.
            result.count = ovalObject.optInt("numSectors");

            ovalObject.optInt("numSteps");

            if (result.items == null || result.items.size() != 2) {
                Logger2.warn("Oval area didn't receive from Core");
            }

            // A result is returned even when the ovals are missing or miscounted, so callers must
            // check items.
            return result;
        } else {
            return null;
        }
    }
}
