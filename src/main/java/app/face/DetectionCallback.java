package app.face;

/**
 * Outcomes of a detection session, delivered on the main looper by FaceDetectorModule.
 */
public interface DetectionCallback {
    void onDetectionCompleted(String bestShotBase64, byte[] data, String publicKey);

    void onFinished(byte[] data, String publicKey);

    void onImageCaptured(byte[] data, String publicKey);

    void onProcessingStateChanged(byte[] frame, int targetSector);

    void onNoDetection();
}
