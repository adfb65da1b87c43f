/*
 * Why the camera can't be used: permission missing, or not available.
 */
package state;

public enum CameraError {
    CAMERA_NO_PERMISSION,
    CAMERA_NOT_AVAILABLE
}
