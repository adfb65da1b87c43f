/*
 * Runs an android.hardware.Camera preview in a SurfaceView and, when enabled, hands each preview
 * frame to the hosting activity, which must implement CameraCallback. On resume it checks the
 * permission and opens the camera. It picks the supported preview size closest in area to the
 * requested one, sets the display orientation, registers reusable frame buffers and starts the
 * preview; onPause releases everything. The surface and the camera can appear in either order, so
 * the preview display is attached by whichever of openCamera and surfaceCreated runs second.
 * Preview size, buffer count and the frame callback take effect only at the next open.
 */
package camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import logging.Logger2;

/**
 * Shows the camera preview and hands each preview frame (NV21) to the activity, a CameraCallback.
 * The camera is opened in onResume and released in onPause; the camera id comes from the
 * "cameraID" argument, -1 meaning the first camera.
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    /**
     * At -1 no camera was chosen, and openCamera falls back to camera 0.
     */
    private int cameraId = -1;
    private final Camera.CameraInfo info = new Camera.CameraInfo();
    private SurfaceView surfaceView;
    private boolean surfaceReady;
    private boolean previewCallbackEnabled;
    private int requestedWidth = 1280;
    private int requestedHeight = 720;
    /**
     * Each buffer holds one frame. With one buffer, the camera skips frames while that buffer is
     * still out with the host.
     */
    private int bufferCount = 1;
    private int previewWidth;
    private int previewHeight;
    private boolean hasFlash;
    private boolean torchEnabled;

    public CameraFragment() {
        // facing stays -1 until getCameraInfo fills it, which getCameraFacing relies on.
        info.facing = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            cameraId = getArguments().getInt("cameraID", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surfaceView = new SurfaceView(requireContext());
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment never asks for the permission itself; it only reports the refusal to the
        // host.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            host().onCameraPermission(false);
            return;
        }
        startCamera();
    }

    @Override
    public void onPause() {
        // The camera is released before super so it is freed whenever the fragment leaves the
        // resumed state.
        releaseCamera();
        super.onPause();
    }

    // The activity hears of the camera once the view is laid out, as it sizes the ovals from it.
    private void startCamera() {
        boolean opened = openCamera();
        // Posting delays the report until after layout, and the isResumed check drops it if the
        // fragment paused meanwhile.
        surfaceView.post(() -> {
            if (isResumed())
                host().onCameraPermission(opened);
        });
    }

    private boolean openCamera() {
        // Math.max turns the default -1 into camera 0.
        int id = Math.max(cameraId, 0);
        try {
            camera = Camera.open(id);
            Camera.getCameraInfo(id, info);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
            previewWidth = size.width;
            previewHeight = size.height;
            parameters.setPreviewSize(previewWidth, previewHeight);
            List<String> flashModes = parameters.getSupportedFlashModes();
            hasFlash = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            // Front cameras mirror the image, so their result is taken from 360. Example: a front
            // sensor at 270 with the display at 0 gives 270, and (360 - 270) % 360 = 90.
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - getRotationDegrees()) % 360 : getRotationDegrees());
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceReady)
                camera.setPreviewDisplay(surfaceView.getHolder());
            if (previewCallbackEnabled) {
                for (int i = 0; i < bufferCount; i++)
                    camera.addCallbackBuffer(new byte[previewWidth * previewHeight * 3 / 2]);
                camera.setPreviewCallbackWithBuffer(this);
            }
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            Logger2.error(e);
            releaseCamera();
            return false;
        }
    }

    /**
     * Compares pixel area only, not aspect, and keeps the earlier size on ties. Example: for 1280
     * × 720 (921600), 960 × 720 (off by 230400) beats 1920 × 1080 (off by 1152000).
     */
    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width * size.height - requestedWidth * requestedHeight)
                    < Math.abs(best.width * best.height - requestedWidth * requestedHeight))
                best = size;
        }
        return best;
    }

    private void releaseCamera() {
        if (camera == null)
            return;
        // The callback is cleared before stopping, so no frame arrives for a released camera.
        camera.setPreviewCallbackWithBuffer(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        // Releasing the camera turns the torch off, so the flag follows.
        torchEnabled = false;
    }

    private CameraCallback host() {
        // Throws if the fragment is detached or the activity is not a CameraCallback.
        return (CameraCallback) requireActivity();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        host().onFrame(data);
        // The same array goes back to the camera for the next frame, so a host that keeps the data
        // must copy it first.
        cam.addCallbackBuffer(data);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag lets a camera opened later attach to this surface.
        surfaceReady = true;
        try {
            if (camera != null)
                camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Logger2.error(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    public void switchCamera(int id) {
        releaseCamera();
        cameraId = id;
        // While not resumed, only the id changes; the next onResume opens it.
        if (isResumed())
            startCamera();
    }

    public void setPreviewCallbackEnabled(boolean enabled) {
        previewCallbackEnabled = enabled;
    }

    public void setPreviewSize(int width, int height) {
        requestedWidth = width;
        requestedHeight = height;
    }

    public void setBufferCount(int count) {
        bufferCount = count;
    }

    /**
     * 1 for a front camera, 0 for a back one, -1 before a camera was opened.
     */
    public int getCameraFacing() {
        return info.facing;
    }

    public boolean hasFlash() {
        // hasFlash keeps its last value after release, so the camera check guards it.
        return camera != null && hasFlash;
    }

    public void setTorchEnabled(boolean enabled) {
        if (camera == null || !hasFlash)
            return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        torchEnabled = enabled;
    }

    public boolean isTorchEnabled() {
        return torchEnabled;
    }

    /**
     * Wraps a preview frame in an array-backed buffer; null without a camera or for a frame
     * shorter than the chosen preview size.
     */
    public ByteBuffer toFrameBuffer(byte[] frame) {
        // The minimum length is the NV21 size of the chosen preview, width × height × 3 / 2.
        if (camera == null || frame == null || frame.length < previewWidth * previewHeight * 3 / 2)
            return null;
        return ByteBuffer.wrap(frame);
    }

    // The legacy camera reports no exposure, ISO or aperture.
    public Float getExposureTime() {
        return null;
    }

    public Integer getIso() {
        return null;
    }

    public Float getAperture() {
        return null;
    }

    /**
     * The preview's size as the display shows it: the sensor's width and height trade places when
     * the frame turns a quarter to stand upright.
     */
    public int getPreviewWidth() {
        // Example: a 1280 × 720 preview turned 90 degrees reports width 720 and height 1280.
        return getRotationDegrees() % 180 == 0 ? previewWidth : previewHeight;
    }

    public int getPreviewHeight() {
        return getRotationDegrees() % 180 == 0 ? previewHeight : previewWidth;
    }

    /**
     * Clockwise turn that brings a frame upright on the display.
     */
    public int getRotationDegrees() {
        // Example: a back sensor at 90 with the display at ROTATION_90 gives (90 - 90 + 360) % 360
        // = 0.
        int rotation = ((WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            return (info.orientation + degrees) % 360;
        // Adding 360 keeps the result non-negative. Example: sensor 0, display 270 gives 90.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Horizontal field of view in degrees, 0 without a camera.
     */
    public float getHorizontalViewAngle() {
        return camera != null ? camera.getParameters().getHorizontalViewAngle() : 0;
    }

    /**
     * Focal length in millimetres, 0 without a camera.
     */
    public float getFocalLength() {
        return camera != null ? camera.getParameters().getFocalLength() : 0;
    }

    public int getViewWidth() {
        return surfaceView != null ? surfaceView.getWidth() : 0;
    }

    public int getViewHeight() {
        return surfaceView != null ? surfaceView.getHeight() : 0;
    }

    public int getOrientation() {
        // Returns the configuration's portrait or landscape constant, not a rotation in degrees.
        return getResources().getConfiguration().orientation;
    }
}
