package matching;

import app.snapshot.Capture;

/**
 * One side of a compared pair: the image, the face index and its detection (null if not found).
 */
public final class MatchFace {
    int imageIndex;
    Capture image;
    int faceIndex;
    FaceDetection detection;

    public int getImageIndex() {
        return imageIndex;
    }

    public Capture getImage() {
        return image;
    }

    public int getFaceIndex() {
        return faceIndex;
    }

    public FaceDetection getDetection() {
        return detection;
    }
}
