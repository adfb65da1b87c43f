/*
 * Shows a spinner: an animated vector drawable at given bounds while running, or else a static
 * fallback drawn in outerRect. setRunning starts or stops the animation and sets the bounds that
 * onDraw reads. While those bounds are set, onDraw invalidates itself so new frames keep coming.
 */
package com.ralnevio.facesdk.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import cl.DrawableRes;

public final class SpinnerView extends SectorOverlayView {
    AnimatedVectorDrawableCompat animatedDrawable;
    private Drawable fallbackDrawable;
    protected RectF bounds;

    private void loadDrawables(Context context) {
        this.fallbackDrawable = ContextCompat.getDrawable(this.getContext(), DrawableRes.SPINNER_FALLBACK);
        // Can be null if the resource fails to load; in that case setRunning ignores calls and
        // onDraw draws only the fallback.
        this.animatedDrawable = AnimatedVectorDrawableCompat.create(context, DrawableRes.SPINNER);
    }

    public final void setRunning(boolean running, RectF rect) {
        if (this.animatedDrawable == null) {
            return;
        }

        if (!running) {
            this.bounds = null;
            this.animatedDrawable.stop();
            this.animatedDrawable.clearAnimationCallbacks();
        } else {
            this.bounds = rect;
            // Each start registers a new callback, and stopping clears all of them.
            this.animatedDrawable.registerAnimationCallback(new DrawableCallback(this));
            this.animatedDrawable.start();
        }

    }

    public SpinnerView(Context context) {
        super(context);
        this.loadDrawables(context);
    }

    @Override
    protected final void setup() {

    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = this.bounds;
        if (bounds != null) {
            if (this.animatedDrawable != null) {
                this.animatedDrawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                this.animatedDrawable.draw(canvas);
                // Requests the next frame at once so the animation keeps drawing for as long as
                // bounds are set.
                this.invalidate();
                return;
            }
        }

        // Without running bounds, the static drawable is sized to outerRect; nothing is drawn
        // until setOvalRectF has been given a rectangle.
        if (this.outerRect != null) {
            RectF outerRect = this.outerRect;
            if (this.fallbackDrawable != null) {
                this.fallbackDrawable.setBounds((int) outerRect.left, (int) outerRect.top, (int) outerRect.right, (int) outerRect.bottom);
                this.fallbackDrawable.draw(canvas);
                return;
            }
        }
    }
}
