/*
 * Fills a MatchFace in one set call; a null detection marks a face that was not found, and build
 * returns the held instance.
 */
package matching;

import app.snapshot.Capture;

public final class MatchFaceBuilder {
    private final MatchFace face = new MatchFace();

    public MatchFaceBuilder set(int imageIndex, Capture image, int faceIndex, FaceDetection detection) {
        face.imageIndex = imageIndex;
        face.image = image;
        face.faceIndex = faceIndex;
        face.detection = detection;
        return this;
    }

    public MatchFace build() {
        return face;
    }
}
