/*
 * Builds the ImageDetection of one input image: the constructor fixes its index and capture, then
 * an error or faces are added.
 */
package matching;

import app.snapshot.Capture;

import enums.ErrorCode;

public final class ImageDetectionBuilder {
    private final ImageDetection detection = new ImageDetection();

    public ImageDetectionBuilder(int imageIndex, Capture image) {
        detection.imageIndex = imageIndex;
        detection.image = image;
    }

    public ImageDetectionBuilder setError(ErrorCode error) {
        detection.error = error;
        return this;
    }

    public ImageDetectionBuilder addFace(FaceDetection face) {
        // Appends in call order; adding the same face twice lists it twice.
        detection.faces.add(face);
        return this;
    }

    public ImageDetection build() {
        return detection;
    }
}
