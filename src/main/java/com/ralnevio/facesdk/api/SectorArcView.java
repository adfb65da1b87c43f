/*
 * Draws one ring segment around the face oval and animates how far it reaches outward.
 * FaceAreaView creates one instance per sector, calls setState to show or hide it, and calls
 * setProgress to move its outer edge. The outer edge sits beyond innerRect by progress times
 * borderWidth. setProgress runs a short animator whose frames call animateArc, which replaces
 * ovalRect and invalidates. onDraw then fills the band between ovalRect and innerRect over this
 * sector's angle.
 */
package com.ralnevio.facesdk.api;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import logging.Logger2;
import cl.ColorRes;

public final class SectorArcView extends SectorOverlayView {
    private Paint paint;
    /**
     * 1 means hidden: onDraw draws nothing, and setup starts the view here. 0 means shown.
     * setState stores other values but changes nothing else for them.
     */
    private int state;
    /**
     * Only when this is true do setColor and setState(0) paint the custom color instead of the
     * default one.
     */
    private boolean target;
    private int color;
    private float progress;

    private void animateArc(float previousProgress, float delta, ValueAnimator animator) {
        // Offset starts at the previous progress times borderWidth and adds delta times borderWidth
        // scaled by step/60; e.g. prev 0.5, borderWidth 10, delta 0.2, step 30 gives 6.
        float offset = previousProgress * borderWidth + (float) ((Integer) animator.getAnimatedValue()) * delta * borderWidth / 60.0f;
        // At the last frame (value 60) the offset equals the new progress times borderWidth, which
        // is the same rectangle setState(0) builds directly.
        ovalRect = new RectF(innerRect.left - offset, innerRect.top - offset, innerRect.right + offset, innerRect.bottom + offset);
        invalidate();
    }

    @Override
    protected final void setup() {
        this.state = 1;
        this.paint = new Paint();
        this.paint.setColor(this.getResources().getColor(ColorRes.SECTOR_DEFAULT));
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setAntiAlias(true);
    }

    public final void setState(int state, boolean isTarget) {
        this.target = isTarget;
        Logger2.debug("Set state: " + state + " is target: " + this.target + " sector: " + this.getSectorNumber());
        this.state = state;
        this.clearAnimation();
        switch (this.state) {
            case 0: {
                this.animate().alpha(1.0F).setDuration(500L);
                if (this.innerRect != null) {
                    this.paint.setColor(isTarget ? this.color : this.getResources().getColor(ColorRes.SECTOR_DEFAULT));
                    // Snaps ovalRect to the stored progress without animating.
                    float offset = this.progress * this.borderWidth;
                    this.ovalRect = new RectF(this.innerRect.left - offset, this.innerRect.top - offset, this.innerRect.right + offset, this.innerRect.bottom + offset);
                }
                break;
            }
            case 1: {
                this.animate().alpha(0.0F).setDuration(250L);
                if (this.innerRect != null) {
                    this.paint.setColor(this.getResources().getColor(ColorRes.SECTOR_DEFAULT));
                }
            }
        }

    }

    public final void resetSector() {
        Logger2.debug("Reset sector view");
        this.paint.setColor(this.getResources().getColor(ColorRes.SECTOR_DEFAULT));
        this.setAlpha(0.0F);
        this.setProgress(0.0F);
        this.state = 1;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped while hidden, and also when ovalRect equals innerRect by value, which happens
        // after progress 0 gives offset 0 and the band would be empty.
        if (innerRect != null && !innerRect.equals(ovalRect) && this.state != 1) {
            arcPath.reset();
            float startAngle = this.sectorAngle;
            // Start angle is 22.5 minus sectorNumber times sectorAngle; for example, sector 2 of 8
            // (45°) starts at -67.5°.
            startAngle = -this.getSectorNumber() * startAngle + this.startAngle;
            arcPath.arcTo(ovalRect, startAngle, this.sectorAngle);
            // Traces the outer arc forward and then the inner arc backward; arcTo joins the ends
            // with straight lines, so the filled path is the band between them.
            arcPath.arcTo(this.innerRect, startAngle + this.sectorAngle, -this.sectorAngle);
            canvas.drawPath(arcPath, paint);
        }
    }

    public SectorArcView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        this.paint.setColor(this.target ? color : this.getResources().getColor(ColorRes.SECTOR_DEFAULT));
    }

    public void setProgress(float progress) {
        Logger2.debug("Progress in view: " + progress + " prev progress: " + this.progress + " sector: " + this.getSectorNumber() + " alpha: " + this.getAlpha());
        float prev = this.progress;
        this.progress = progress;
        // Before any geometry exists, only the value is stored; the next setState(0) applies it.
        if (this.innerRect == null) {
            return;
        }

        float delta = progress - prev;
        // Values 1..60 over 100 ms feed animateArc. prev and delta are captured per call, so each
        // animation runs from its own starting point.
        ValueAnimator animator = ValueAnimator.ofInt(1, 60);
        animator.setDuration(100L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener((val) -> {
            animateArc(prev, delta, val);
        });
        animator.start();
    }
}
