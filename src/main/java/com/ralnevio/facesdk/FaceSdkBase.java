/*
 * Holds the state shared by the SDK entry point: pending capture and liveness callbacks, the
 * initialization and camera-busy flags, the service url, listeners and overlay config.
 * finishCaptureActivity clears the camera-busy flag so that a later capture can start, then
 * broadcasts "finishActivity".
 */
package com.ralnevio.facesdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import callback.FaceCaptureCompletion;
import callback.LivenessCompletion;
import callback.LivenessResultCompletion;

import java.lang.ref.WeakReference;

import overlay.OverlayConfig;

import sdk.AbstractSdk;

abstract class FaceSdkBase extends AbstractSdk {
    protected LivenessCompletion livenessCallback;
    protected LivenessResultCompletion livenessResultCallback;
    protected FaceCaptureCompletion faceCaptureCallback;
    protected boolean initialized;
    protected boolean cameraStarted;
    protected View.OnClickListener clickListener;
    protected String serviceUrl = null;
    protected WeakReference faceListener;
    protected OverlayConfig overlayConfig;

    // Tells an open capture activity of this app to close itself
    final void finishCaptureActivity(Context context) {
        this.cameraStarted = false;
        Intent broadcast = new Intent("finishActivity");
        // Limiting the broadcast to this package keeps other apps from receiving it.
        broadcast.setPackage(context.getPackageName());
        context.sendBroadcast(broadcast);
    }
}
