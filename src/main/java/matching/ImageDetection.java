package matching;

import app.snapshot.Capture;

import enums.ErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces found in one image; empty when its detection failed with the error.
 */
public final class ImageDetection {
    int imageIndex;
    Capture image;
    ErrorCode error;
    final List<FaceDetection> faces = new ArrayList<>();

    public int getImageIndex() {
        return imageIndex;
    }

    public Capture getImage() {
        return image;
    }

    public ErrorCode getError() {
        return error;
    }

    public List<FaceDetection> getFaces() {
        return faces;
    }
}
