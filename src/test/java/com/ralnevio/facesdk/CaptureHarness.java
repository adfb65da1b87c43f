package com.ralnevio.facesdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import camera.CameraFragment;

import com.ralnevio.common.CameraPermissionsActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What a host app and a device give the capture screens in a test: one front camera, the camera
 * permission, an initialised SDK and frames of a face.
 */
final class CaptureHarness {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void frontCameraAndSdk() throws InterruptedException {
        frontCamera();
        CountDownLatch initialized = new CountDownLatch(1);
        FaceSdk.getInstance().initialize(app(), (success, error) -> initialized.countDown());
        initialized.await(10, TimeUnit.SECONDS);
        FaceSdk.getInstance().setServiceUrl("http://127.0.0.1:9");
    }

    static void frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
        // A device reports its lens; the camera shadow has no value for these two.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("horizontal-view-angle", "60");
        parameters.set("focal-length", "4");
        camera.setParameters(parameters);
        camera.release();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Runs the permission screen the SDK started and returns the screen it starts in turn. */
    static <T extends Activity> ActivityController<T> openScreen(Class<T> screen) {
        Intent permission = shadowOf(app()).getNextStartedActivity();
        ActivityController<CameraPermissionsActivity> permissions =
                Robolectric.buildActivity(CameraPermissionsActivity.class, permission).setup();
        Intent next = shadowOf(permissions.get()).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * An NV21 preview frame in the sensor's orientation, as the camera gives it, of one bright face that stands
     * upright on the display, shaded from left to right.
     */
    static byte[] faceFrame(BaseCaptureActivity activity, float faceFraction) {
        CameraFragment camera = (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag("cameraFragmentTag");
        // The upright picture's size; the sensor's frame is it turned back by the camera's turn.
        int width = camera.getPreviewWidth();
        int height = camera.getPreviewHeight();
        int turn = camera.getRotationDegrees();
        int frameWidth = turn % 180 == 0 ? width : height;
        int faceWidth = (int) (width * faceFraction);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 80);
        for (int y = height / 2 - faceWidth * 2 / 3; y < height / 2 + faceWidth * 2 / 3; y++)
            for (int x = (width - faceWidth) / 2; x < (width + faceWidth) / 2; x++) {
                int sensorX = turn == 0 ? x : turn == 90 ? y : turn == 180 ? width - 1 - x : height - 1 - y;
                int sensorY = turn == 0 ? y : turn == 90 ? width - 1 - x : turn == 180 ? height - 1 - y : x;
                frame[sensorY * frameWidth + sensorX] = (byte) (190 + 60 * (x - (width - faceWidth) / 2) / faceWidth);
            }
        return frame;
    }

    /**
     * Lets the camera deliver the frame until done holds; the detector works on other threads and
     * posts back.
     */
    static void feedUntil(BaseCaptureActivity activity, byte[] frame, BooleanSupplier done) throws Exception {
        Field field = CameraFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity.getSupportFragmentManager().findFragmentByTag("cameraFragmentTag"));
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            if (!activity.isFinishing())
                shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void finishSdk() {
        FaceSdk.getInstance().cancelFaceCapture(app());
        FaceSdk.getInstance().cancelLivenessCapture(app());
        FaceSdk.getInstance().tryFinishInitialization();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowCamera.clearCameraInfo();
    }
}
