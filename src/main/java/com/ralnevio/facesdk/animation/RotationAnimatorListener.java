/*
 * Chains the fade-in of the head mesh to its flip: the sector axis and direction are captured at
 * construction and used when the fade-in ends.
 */
package com.ralnevio.facesdk.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the mesh has faded in, turns it about the sector's axis.
 */
final class RotationAnimatorListener extends AnimatorListenerAdapter {
    private final MeshRenderer renderer;
    private final float x;
    private final float y;
    private final boolean clockwise;

    RotationAnimatorListener(MeshRenderer renderer, float x, float y, boolean clockwise) {
        this.renderer = renderer;
        this.x = x;
        this.y = y;
        this.clockwise = clockwise;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flip starts only once the fade-in animation has ended.
        renderer.animateFlip(x, y, clockwise);
    }
}
