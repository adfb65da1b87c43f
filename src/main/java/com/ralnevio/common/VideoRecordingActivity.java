/*
 * Base activity that pushes camera frames into a FrameEncoder. Subclasses set encoder,
 * cameraSettings and cameraFacing, then call configureEncoder; onVideoFrame encodes frames while
 * recording is on, and a "finishActivity" intent completes the encode with encodeMode.
 */
package com.ralnevio.common;

import logging.Logger2;

import android.content.Intent;
import android.content.res.Configuration;

import video.FrameEncoder;

import camera.CameraFragment;

public abstract class VideoRecordingActivity extends CommonBaseActivity {

    protected int encodeMode = 0;
    protected CameraFragment cameraSettings;

    protected FrameEncoder encoder;
    protected boolean recording = false;
    protected int cameraFacing = -1;
    private long lastFrameTime;

    /**
     * An intent with a null or empty action returns before super.handleIntent, so the base class
     * never sees it.
     */
    @Override
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action == null || action.isEmpty())
            return;
        if (action.equals("finishActivity")) {
            finishEncoding();
        }
        super.handleIntent(intent);
    }

    /**
     * Frames are dropped unless encoder is set, recording is true and cameraFacing is not -1. The
     * first frame after configureEncoder gets delay 0; frames at 1000 and 1033 ms give 33.
     */
    public void onVideoFrame(byte[] frame) {
        if (encoder == null)
            return;
        if (recording && cameraFacing != -1) {
            long frameDelay = 0;
            if (lastFrameTime > 0) {
                frameDelay = System.currentTimeMillis() - this.lastFrameTime;
                Logger2.debug("Performance: Time between video frames " + frameDelay);
            }
            lastFrameTime = System.currentTimeMillis();
            encoder.encodeFrame(frame, frameDelay, cameraFacing, this.cameraSettings.getOrientation() == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    protected void finishEncoding() {
        Logger2.debug("Complete video encode");
        if (encoder != null) {
            encoder.complete(encodeMode);
        }
    }

    /**
     * The rotated flag is true only for 90 or 270 degrees with cameraFacing 0; 270 with facing 1
     * gives false. cameraSettings must be set first.
     */
    protected void configureEncoder() {
        if (encoder == null)
            return;
        lastFrameTime = 0;
        encoder.setFrameSize(cameraSettings.getPreviewWidth(), cameraSettings.getPreviewHeight());
        encoder.setRotated(
                (cameraSettings.getRotationDegrees() == 90 || cameraSettings.getRotationDegrees() == 270)
                        && cameraFacing == 0);
    }
}
