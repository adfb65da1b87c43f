package camera;

/**
 * What the camera fragment tells its activity.
 */
public interface CameraCallback {
    void onFrame(byte[] frame);

    void onCameraPermission(boolean granted);
}
