package matching;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * One detected face: its index in the image, box, landmarks, rotation and optional thumbnail.
 */
public final class FaceDetection {
    int faceIndex;
    Double rotationAngle;
    List<Point> landmarks;
    Rect roi;
    Bitmap thumbnail;

    public int getFaceIndex() {
        return faceIndex;
    }

    public Double getRotationAngle() {
        return rotationAngle;
    }

    public List<Point> getLandmarks() {
        return landmarks;
    }

    public Rect getRoi() {
        return roi;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }
}
