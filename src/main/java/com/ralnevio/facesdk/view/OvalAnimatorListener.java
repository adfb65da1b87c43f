package com.ralnevio.facesdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;

/**
 * Ends an oval animation: the view keeps the target oval when the inner oval is adjusted, the
 * start oval otherwise, then onEnd runs.
 */
final class OvalAnimatorListener extends AnimatorListenerAdapter {
    private final Animator.AnimatorListener onEnd;
    private final RectF to;
    private final RectF from;
    private final FaceAreaView view;
    private final boolean adjustInnerOval;

    OvalAnimatorListener(Animator.AnimatorListener onEnd, RectF to, RectF from, FaceAreaView view, boolean adjustInnerOval) {
        this.onEnd = onEnd;
        this.to = to;
        this.from = from;
        this.view = view;
        this.adjustInnerOval = adjustInnerOval;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.ovalRect = adjustInnerOval ? to : from;
        if (onEnd != null) {
            onEnd.onAnimationEnd(animation);
        }
    }
}
