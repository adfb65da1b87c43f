/*
 * Fills a FaceDetection in two steps: set gives its index, rotation, landmarks and box, and
 * setThumbnail adds the optional image.
 */
package matching;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class FaceDetectionBuilder {
    /**
     * build returns this one instance, so set calls made after build still change the
     * FaceDetection already handed out.
     */
    private final FaceDetection face = new FaceDetection();

    public FaceDetectionBuilder set(int faceIndex, Double rotationAngle, List<Point> landmarks, Rect roi) {
        face.faceIndex = faceIndex;
        face.rotationAngle = rotationAngle;
        face.landmarks = landmarks;
        face.roi = roi;
        return this;
    }

    public FaceDetectionBuilder setThumbnail(Bitmap thumbnail) {
        face.thumbnail = thumbnail;
        return this;
    }

    public FaceDetection build() {
        return face;
    }
}
