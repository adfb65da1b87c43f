package com.ralnevio.facesdk.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs the end handler of a fade-out, if one was given.
 */
final class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    private final Runnable endHandler;

    FadeOutAnimatorListener(Runnable endHandler) {
        this.endHandler = endHandler;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (endHandler != null) {
            endHandler.run();
        }
    }
}
