/*
 * Runs a live face capture on top of BaseCaptureActivity and turns every outcome into a
 * ContentHolder passed to finishWithResult. onCreate reads the recording flag and installs a
 * LivenessFragment; a granted camera permission starts the session. When detection completes, the
 * base64 best shot is decoded on a one-off background thread, wrapped in a Snapshot and posted
 * through handler to notifyFaceResults. Camera errors are only stored in pendingResult and
 * reported when the user closes or goes back, which otherwise yields CANCEL; onImageCaptured and
 * onNoDetection end with TIMEOUT.
 */
package com.ralnevio.facesdk;

import logging.Logger2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import app.face.ImageDecoder;
import app.face.LivenessFragment;
import app.snapshot.Snapshot;

import app.resources.LayoutIds;

import com.ralnevio.facesdk.configuration.FaceCaptureConfiguration;

import content.model.ContentHolder;
import content.model.ContentHolderBuilder;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import state.CameraError;
import types.CaptureMode;
import enums.ErrorType;
import state.SessionState;

import exception.ContentInfo;

public final class FaceCaptureActivity extends BaseCaptureActivity {

    /**
     * Set only by showCameraError; when null, close and back report CANCEL instead.
     */
    private ContentHolder pendingResult;

    /**
     * Runs on the executor thread started in onDetectionCompleted, then hands the Snapshot to
     * handler so the result is delivered on the handler's thread.
     */
    private void processImage(String base64) {

        Bitmap bitmap = ImageDecoder.decodeBase64Image(base64);

        Snapshot result = new Snapshot(CaptureMode.LIVE, bitmap);

        Runnable notifyResults = () -> this.notifyFaceResults(result);

        handler.post(notifyResults);
    }

    private void notifyFaceResults(Snapshot result) {
        Logger2.debug("Notify client with face results");
        ContentHolder results = new ContentHolderBuilder()
                .setExtra(result)
                .build();
        finishWithResult(results);
    }

    @Override
    protected String getDeviceOrientation() {
        return null;
    }

    /**
     * Ignores buffer and type and always finishes with a TIMEOUT result.
     */
    @Override
    public void onImageCaptured(byte[] buffer, String type) {
        ContentHolder response = new ContentHolderBuilder()
                .setInfo(new ContentInfo(ErrorType.TIMEOUT))
                .build();
        finishWithResult(response);
    }

    /**
     * Returns a new random UUID on each call, so two calls never give the same tag in practice.
     */
    @Override
    protected String getSessionTag() {
        return UUID.randomUUID().toString();
    }

    /**
     * On denial only the base class reacts. On a failed session start the activity finishes with
     * SESSION_START_FAILED; otherwise the cast assumes cameraConfiguration is a
     * FaceCaptureConfiguration, and hidden controls keep their layout space because INVISIBLE is
     * used.
     */
    @Override
    public void onCameraPermission(boolean isResultOK) {
        super.onCameraPermission(isResultOK);
        if (!isResultOK)
            return;

        if (!startNewSession()) {
            ContentHolder res = new ContentHolderBuilder()
                    .setInfo(new ContentInfo(ErrorType.SESSION_START_FAILED))
                    .build();
            finishWithResult(res);
            return;
        }
        processingDone = false;
        uiView.setControlsVisibility(((FaceCaptureConfiguration) cameraConfiguration).isControlsVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected Integer getTargetAngle() {
        return -100000;
    }

    @Override
    public void onFinished(byte[] buffer, String type) {
    }

    @Override
    protected boolean isVideoEnabled() {
        return true;
    }

    /**
     * Same result logic as onBackPressed: a stored camera error wins over CANCEL.
     */
    @Override
    public void onCloseRequested() {
        super.onCloseRequested();

        ContentHolder results = pendingResult != null
                ? pendingResult
                : new ContentHolderBuilder().setInfo(new ContentInfo(ErrorType.CANCEL)).build();
        finishWithResult(results);
    }

    @Override
    protected boolean isWithoutCamera() {
        return false;
    }

    /**
     * The session is aborted before the best shot is processed. shutdown does not cancel the
     * queued task, so processImage still runs and the thread ends after it.
     */
    @Override
    public void onDetectionCompleted(String bestShot, byte[] videoBytes, String debugInfo) {
        super.onDetectionCompleted(bestShot, videoBytes, debugInfo);

        sessionManager.abort();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> processImage(bestShot));
        executor.shutdown();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        ContentHolder results = pendingResult != null
                ? pendingResult
                : new ContentHolderBuilder().setInfo(new ContentInfo(ErrorType.CANCEL)).build();
        finishWithResult(results);
    }

    /**
     * A missing extra defaults recording to true; with no intent, recording keeps the inherited
     * false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Liveness recording flag from the launching intent
        Intent i = this.getIntent();
        if(i != null){
            this.recording = i.getBooleanExtra("DoRecordLiveness", true);
        }

        LivenessFragment fragment = new LivenessFragment();
        getSupportFragmentManager().beginTransaction().replace(LayoutIds.fragmentContainer, fragment).commit();
    }

    /**
     * Any error other than CAMERA_NOT_AVAILABLE maps to CAMERA_NO_PERMISSION. The activity is not
     * finished here; the result waits in pendingResult.
     */
    @Override
    protected void showCameraError(CameraError error) {
        super.showCameraError(error);

        ErrorType res = ErrorType.CAMERA_NO_PERMISSION;
        if (error == CameraError.CAMERA_NOT_AVAILABLE)
            res = ErrorType.CAMERA_NOT_AVAILABLE;
        pendingResult = new ContentHolderBuilder().setInfo(new ContentInfo(res)).build();
    }

    @Override
    protected void setState(SessionState state) {
    }

    @Override
    public void onNoDetection() {
        ContentHolder results = new ContentHolderBuilder()
                .setInfo(new ContentInfo(ErrorType.TIMEOUT))
                .build();
        finishWithResult(results);
    }
}
