package com.ralnevio.facesdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a face-fit animation: hides the spinner and frees the oval, then runs onEnd.
 */
final class FitAnimatorListener extends AnimatorListenerAdapter {
    private final FaceAreaView view;
    private final Animator.AnimatorListener onEnd;

    FitAnimatorListener(FaceAreaView view, Animator.AnimatorListener onEnd) {
        this.view = view;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.hideFace();
        if (onEnd != null) {
            onEnd.onAnimationEnd(animation);
        }
    }
}
