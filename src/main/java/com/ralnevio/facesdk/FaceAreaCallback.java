package com.ralnevio.facesdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Lets handleMessage update hints and states again once a face-fit animation has ended.
 */
final class FaceAreaCallback extends AnimatorListenerAdapter {
    private final BaseCaptureActivity activity;

    FaceAreaCallback(BaseCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.busy = false;
    }
}
