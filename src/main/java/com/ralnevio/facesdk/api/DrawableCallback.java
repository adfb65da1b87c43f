package com.ralnevio.facesdk.api;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/**
 * Restarts the spinner animation each time it ends, for as long as the spinner runs.
 */
final class DrawableCallback extends Animatable2Compat.AnimationCallback {
    private final SpinnerView spinner;

    DrawableCallback(SpinnerView spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        if (spinner.bounds != null) {
            spinner.animatedDrawable.start();
        }
    }
}
