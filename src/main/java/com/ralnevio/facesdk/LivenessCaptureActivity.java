/*
 * Runs a liveness check against the face web API. onCreate builds the LivenessClient, and
 * onCameraPermission must run after it because it asks that client to open a transaction.
 * onLivenessStarted keeps the reply as sessionInfo and opens a detector session.
 * onDetectionCompleted sends the best shot under that transaction's id and tag. Every ending,
 * whether the verdict, a timeout, a cancel, or a camera or start failure, goes through deliver,
 * which calls the SDK's liveness callback, clears the callbacks and finishes.
 */
package com.ralnevio.facesdk;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import app.face.ClientFactory;
import app.face.DetectResponse;
import app.face.DeviceInfo;
import app.face.LivenessClient;
import app.face.ObjectConverter;
import app.face.ResultCallback;

import content.model.Content;
import content.model.ContentBuilder;

import enums.ApiErrorCode;

import exception.ApiError;

import java.lang.ref.WeakReference;
import java.util.UUID;

import logging.Logger2;

import state.CameraError;
import state.SessionState;

/**
 * The liveness screen: starts a liveness transaction with the face web API, runs the detector on
 * the camera frames in that transaction's session, sends the best shot for the verdict and hands
 * it to FaceSdk's liveness completion.
 */
public final class LivenessCaptureActivity extends BaseCaptureActivity {

    // Fields, so the weak references handed to the client still hold them when it reads them.
    private final ObjectConverter startCallback = this::onLivenessStarted;
    /**
     * The verdict goes straight to deliver, so receiving it ends the activity.
     */
    private final ResultCallback resultCallback = result -> deliver(result.getResponse());
    private LivenessClient client;
    /**
     * Null unless showCameraError ran; otherwise back and close report CANCEL.
     */
    private Content pendingResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Recording is on when the extra is absent.
        recording = intent.getBooleanExtra("DoRecordLiveness", true);
        FaceSdk sdk = FaceSdk.getInstance();
        // A "serviceUrl" intent extra takes precedence over the SDK-wide serviceUrl.
        client = ClientFactory.createClient(intent.hasExtra("serviceUrl") ? intent.getStringExtra("serviceUrl") : sdk.serviceUrl, sdk.listener, new WeakReference<>(startCallback));
        client.setLivenessCallback(new WeakReference<>(resultCallback));
    }

    @Override
    public void onCameraPermission(boolean granted) {
        super.onCameraPermission(granted);
        if (!granted) {
            deliver(error(ApiErrorCode.CAMERA_NO_PERMISSION));
            return;
        }
        // Scales the 0–255 system brightness to a percentage with integer division, e.g. 128 gives
        // 12800 / 255 = 50; a missing setting gives -100 / 255, which truncates to 0.
        int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) * 100 / 255;
        client.startLiveness(getSessionTag(), brightness, DeviceInfo.getBatteryLevel(this));
    }

    // The transaction the service opened becomes the detector session's base.
    private void onLivenessStarted(DetectResponse response) {
        // A reply arriving after the activity has already delivered and begun finishing is
        // dropped.
        if (isFinishing())
            return;
        // Kept even on error; onDetectionCompleted later reads transactionId and tag from it.
        sessionInfo = response;
        // startNewSession is tried only when the reply carries no error.
        if (response.error != null || !startNewSession()) {
            deliver(error(ApiErrorCode.SESSION_START_FAILED));
            return;
        }
        processingDone = false;
    }

    @Override
    public void onDetectionCompleted(String bestShot, byte[] data, String name) {
        super.onDetectionCompleted(bestShot, data, name);
        // The detector session is aborted before the best shot goes out for the verdict.
        sessionManager.abort();
        // The best shot arrives Base64-encoded and is passed both as text and decoded bytes.
        client.startImageLiveness(this, bestShot, Base64.decode(bestShot, Base64.DEFAULT), name,
                sessionInfo.transactionId, sessionInfo.tag);
    }

    @Override
    public void onImageCaptured(byte[] image, String path) {
        super.onImageCaptured(image, path);
        // A captured image that did not come through detection is reported as a timeout.
        deliver(error(ApiErrorCode.TIMEOUT));
    }

    @Override
    public void onNoDetection() {
        deliver(error(ApiErrorCode.TIMEOUT));
    }

    @Override
    public void onFinished(byte[] data, String name) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A camera error recorded earlier wins over a plain cancel.
        deliver(pendingResult != null ? pendingResult : error(ApiErrorCode.CANCEL));
    }

    @Override
    public void onCloseRequested() {
        super.onCloseRequested();
        deliver(pendingResult != null ? pendingResult : error(ApiErrorCode.CANCEL));
    }

    @Override
    protected void showCameraError(CameraError error) {
        // Any camera error other than CAMERA_NOT_AVAILABLE is reported as CAMERA_NO_PERMISSION.
        super.showCameraError(error);
        // Delivered on close or back press.
        pendingResult = error(error == CameraError.CAMERA_NOT_AVAILABLE
                ? ApiErrorCode.CAMERA_NOT_AVAILABLE : ApiErrorCode.CAMERA_NO_PERMISSION);
    }

    /**
     * Wraps the code in an ApiError as the kind of the result content.
     */
    private static Content error(ApiErrorCode code) {
        return new ContentBuilder().setKind(new ApiError(code)).build();
    }

    // Hands the result over once, like finishWithResult does for face capture.
    private void deliver(Content content) {
        Logger2.debug("Notify client with liveness result and finish activity");
        releaseUi();
        FaceSdk sdk = FaceSdk.getInstance();
        // The callback is cleared right after use, so a later deliver reaches no callback.
        if (sdk.livenessCallback != null)
            sdk.livenessCallback.onLivenessCompleted(content);
        sdk.livenessCallback = null;
        sdk.livenessResultCallback = null;
        sdk.cameraStarted = false;
        // client is null if onCreate has not yet created it.
        if (client != null)
            client.clearCallbacks();
        finish();
    }

    @Override
    protected boolean isVideoEnabled() {
        return true;
    }

    @Override
    protected String getSessionTag() {
        // Each call yields a new random tag.
        return UUID.randomUUID().toString();
    }

    @Override
    protected void setState(SessionState state) {
    }

    @Override
    protected boolean isWithoutCamera() {
        return false;
    }

    @Override
    protected String getDeviceOrientation() {
        return null;
    }

    @Override
    protected Integer getTargetAngle() {
        return -100000;
    }
}
