/*
 * Stacks an overlay, a border, a target view, a spinner and a set of sector arcs over one shared
 * oval, and animates that oval's geometry. initOvals turns two point pairs into innerOval and
 * ovalRect; setStage, showResult and startFaceFit read these, so initOvals must run first.
 * setStage either grows the border and overlay at ovalRect, or shrinks everything from ovalRect to
 * innerOval and shows the target. setCurrSector, setTargetSector and setProgress drive the arcs.
 * The animating flag, set by lockOval and cleared by stopAnimating or hideFace, stops startFaceFit
 * and showResult from overlapping.
 */
package com.ralnevio.facesdk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.face.FaceHint;
import app.face.PointPair;
import app.face.ProcessingStage;

import app.resources.DimenIds;
import cl.ObjectConverter;
import cl.StyleRes;

import com.ralnevio.facesdk.api.SectorArcView;
import com.ralnevio.facesdk.api.SpinnerView;

import theme.FaceTheme;

import jl.ThemeColorKey;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

public final class FaceAreaView extends FrameLayout {

    TargetView targetView;
    SpinnerView spinnerView;
    /**
     * Set by lockOval and cleared only by stopAnimating, which hideFace also calls; while it is
     * true, startFaceFit and showResult do nothing.
     */
    boolean animating;
    /**
     * Outer oval in view pixels, set by initOvals; getOvalRectF returns this same object.
     */
    RectF ovalRect;
    private boolean holdStill;
    private boolean backgroundTransparent;
    private int darkOverlayColor;
    private int lightOverlayColor;
    private OverlayView overlay;
    private BorderView border;
    /**
     * Inner oval in view pixels; startFaceFit moves the spinner toward it, and stages other than
     * Normal shrink the overlay to it.
     */
    private RectF innerOval;
    private int strokeActiveColor;
    private int strokeNormalColor;
    private float scaleX;
    private float scaleY;
    private int frameWidth;
    private int frameHeight;

    /**
     * Holds only SectorArcView instances, rebuilt by setNumSectors; each loop casts every element.
     */
    final ArrayList sectorViews = new ArrayList();
    /**
     * Stays -1 until setCurrSector accepts a value, so the first valid call always applies.
     */
    private int currentSector;
    /**
     * Maps an index 0..7 to the sector number 1..8 that is given to each arc and to the target
     * view.
     */
    private final int[] sectorNumbers;
    private ProcessingStage stage;
    private boolean customColorsSet;
    private int sectorColor;

    private void updateOval(float height, RectF oval, ValueAnimator animator) {
        // Animated values 1..60 scale the side from height/60 up to the full height; for example,
        // height 300 at value 30 gives 150.
        float size = height * ((Integer) animator.getAnimatedValue()).intValue() / 60f;
        float halfSize = size / 2;
        // The rectangle is a square of that side centred on the oval, not a scaled copy of the
        // oval's width.
        RectF rectF = new RectF(oval.centerX() - halfSize, oval.centerY() - halfSize, oval.centerX() + halfSize, oval.centerY() + halfSize);
        this.overlay.setOvalRect(rectF);
        this.border.setOvalRectF(rectF);
        this.invalidate();
    }

    private void readStyle(Context context) {
        TypedArray customAttrs = context.getTheme().obtainStyledAttributes(StyleRes.FACE_AREA, ObjectConverter.ATTRS);
        try {
            // Unset attributes fall back to the same literal colors that setLightState uses.
            // recycle runs in finally, so the array is returned even if a lookup throws.
            this.darkOverlayColor = customAttrs.getColor(
                    ObjectConverter.DARK_OVERLAY_COLOR, Color.parseColor("#A6000000"));
            this.lightOverlayColor = customAttrs.getColor(
                    ObjectConverter.LIGHT_OVERLAY_COLOR, Color.parseColor("#F0FFFFFF"));
        } finally {
            customAttrs.recycle();
        }
    }

    private void animateToOval(RectF rect) {
        if (rect == null) {
            return;
        }
        float height = rect.height();
        // Grows the overlay and border from a tiny square to full height over 250 ms; a null rect
        // skips the animation.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 60);
        valueAnimator.setDuration(250L);
        valueAnimator.setInterpolator(new DecelerateInterpolator());

        valueAnimator.addUpdateListener((ValueAnimator anim) -> {
            this.updateOval(height,rect, anim);
        });

        valueAnimator.start();
    }

    private void animateOvalStep(RectF from, float heightDelta, ValueAnimator animator) {
        // The side runs from from.height() toward to.height(); for example, from 400 to 200 gives
        // delta -200, so value 30 yields 300.
        float size = from.height() + heightDelta * ((Integer) animator.getAnimatedValue()).intValue() / 60f;
        float halfSize = size / 2;
        // The square stays centred on from, and to contributes only its height.
        RectF rectF = new RectF(
                from.centerX() - halfSize, from.centerY() - halfSize,
                from.centerX() + halfSize, from.centerY() + halfSize
        );

        this.overlay.setOvalRect(rectF);
        this.targetView.setOvalRectF(rectF);
        this.border.setOvalRectF(rectF);
        this.invalidate();
    }

    final void animateBetween(
            RectF from,
            RectF to,
            boolean adjustInnerOval,
            Animator.AnimatorListener onEnd
    ) {
        // Missing ovals, as before initOvals, skip the animation, and this method then never
        // passes onEnd on.
        if (from == null || to == null) {
            return;
        }
        float heightDelta = to.height() - from.height();
        ValueAnimator animator = ValueAnimator.ofInt(1, 60);
        animator.setDuration(250L);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addUpdateListener(anim -> {
            this.animateOvalStep(from, heightDelta, anim);
        });

        animator.addListener(new OvalAnimatorListener(onEnd, to, from, this, adjustInnerOval));
        animator.start();
    }

    public FaceAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentSector = -1;
        this.sectorNumbers = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
        this.stage = ProcessingStage.eFL_ProcessingStage_Normal;
        this.readStyle(context);
        // readStyle only stores the overlay colors; they reach the overlay when setLightState is
        // called.
        this.buildViews();
    }

    private void applyFaceStep(FaceHint hint, RectF startOval, int startWidth, int startHeight, float endScale, int startCenterX, int startCenterY, ValueAnimator animator) {

        // Fraction from 1/60 to 1 of the decelerating animation.
        float index = ((Integer) animator.getAnimatedValue()).intValue() / 60f;

        // In the fit case, the spinner's top-left corner slides linearly from startOval to
        // innerOval while keeping innerOval's size, truncated to whole pixels; for example, left
        // moving from 100 to 300 is at 200 halfway.
        if (hint == FaceHint.eFL_Message_FitFaceIntoOval) {
            float diffLeft = startOval.left;
            float left = diffLeft + (this.innerOval.left - diffLeft) * index;
            diffLeft = startOval.top;
            float top = diffLeft + (this.innerOval.top - diffLeft) * index;
            spinnerView.setOvalRectF(new RectF((int) left, (int) top, (float) ((int) left + startWidth), (float) ((int) top + startHeight)));
        } else {
            // Otherwise the spinner scales from the starting factor to 1 around innerOval's
            // centre: 0.5 reaches 0.75 halfway, and 1.6 shrinks to 1.3.
            float scale = (float) 1 - endScale;
            scale = endScale + scale * index;
            this.spinnerView.setOvalRectF(new RectF((float) startCenterX - (scale * startWidth / 2), (float) startCenterY - (scale * startHeight / 2), (float) startCenterX + scale * startWidth / 2, (float) startCenterY + scale * startHeight / 2));
        }

        this.spinnerView.invalidate();
    }

    private void buildViews() {
        // Children are drawn in the order they are added, so the overlay sits at the bottom and
        // the spinner on top; the sector layout added later by setNumSectors goes above all of
        // them.
        ConstraintLayout constraint = new ConstraintLayout(this.getContext());
        constraint.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        this.overlay = new OverlayView(this.getContext());
        this.border = new BorderView(this.getContext());
        this.targetView = new TargetView(this.getContext());
        this.spinnerView = new SpinnerView(this.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.overlay.setLayoutParams(layoutParams);
        this.border.setLayoutParams(layoutParams);
        this.targetView.setLayoutParams(layoutParams);
        this.spinnerView.setLayoutParams(layoutParams);
        constraint.addView(this.overlay);
        constraint.addView(this.border);
        constraint.addView(this.targetView);
        constraint.addView(this.spinnerView);
        this.addView(constraint);
    }

    public final void releaseHoldStill() {
        // setFaceHoldStill is skipped in the Near stage, but the border's hold-still is stopped in
        // every stage.
        this.setFaceHoldStill(false);
        this.border.stopHoldStill();
    }

    public final void stopAnimating() {
        if (!this.animating) {
            return;
        }

        this.animating = false;
        // Only the first call after lockOval reaches the overlay.
        this.overlay.stopAnimating();
    }

    public final void useCustomColors() {
        this.customColorsSet = true;
    }

    public final void setTargetSectors(int numSectors) {
        this.targetView.setNumSectors(numSectors);
    }

    public final void applyTheme(FaceTheme theme) {
        // The normal stroke color serves both as the target view's oval color and as the border's
        // idle color.
        this.targetView.setTargetSectorColor(theme.getColor(ThemeColorKey.CAMERA_SCREEN_SECTOR_TARGET, this.getResources()));
        this.targetView.setOvalColor(theme.getColor(ThemeColorKey.CAMERA_SCREEN_STROKE_NORMAL, this.getResources()));
        this.strokeActiveColor = theme.getColor(ThemeColorKey.CAMERA_SCREEN_STROKE_ACTIVE, this.getResources());
        this.strokeNormalColor = theme.getColor(ThemeColorKey.CAMERA_SCREEN_STROKE_NORMAL, this.getResources());
        this.border.setBorderColor(this.holdStill ? this.strokeActiveColor : this.strokeNormalColor);
        this.sectorColor = theme.getColor(ThemeColorKey.CAMERA_SCREEN_SECTOR_ACTIVE, this.getResources());
        // Pushes the active sector color to the existing arcs. Arcs created later get it in
        // setNumSectors, and each arc paints it only while it is the target.
        Iterator iterator = sectorViews.iterator();

        while (iterator.hasNext()) {
            SectorArcView sector = (SectorArcView) iterator.next();
            sector.setColor(this.sectorColor);
        }

        this.invalidate();
    }
    public static RectF computeOval(FaceAreaView view, PointPair points, float scaleX, float scaleY, int frameWidth, int frameHeight) {
        if(view == null)
            return new RectF(0,0,0,0);
        // The camera frame is centred in the view; for example, view width 1080 and frame width
        // 1000 give frameLeft 40.
        float frameLeft = (view.getWidth() - frameWidth) / 2f;
        float frameTop = (view.getHeight() - frameHeight) / 2f;
        int right = points.endPoint.x;
        int left = points.startPoint.x;
        int bottom = points.endPoint.y;
        int top = points.startPoint.y;

        // endPoint acts as the centre and startPoint as the half extents. With end.x 200, start.x
        // 50, scaleX 2 and frameLeft 40, left is 340 and right is 540.
        float ovalLeft = (right - left)*scaleX + frameLeft;
        float ovalTop = (bottom - top )*scaleY + frameTop ;
        float ovalRight = (right + left) *scaleX + frameLeft ;
        float ovalBottom = (bottom + top ) *scaleY + frameTop ;

        return new RectF(ovalLeft, ovalTop, ovalRight, ovalBottom);
    }
    public final void initOvals(ArrayList points, float scaleX, float scaleY, int frameWidth, int frameHeight) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Exactly two pairs are required, index 0 for innerOval and index 1 for ovalRect. With any
        // other count, the previous ovals stay and only the scale and frame size change.
        if (points == null || points.size() != 2) {
            Logger2.warn("Cannot init face area for empty oval area list");
        } else {
            // computeOval reads the view's current size, which is 0 before layout and shifts the
            // result.
            this.innerOval = computeOval(this,(PointPair) points.get(0), scaleX, scaleY, frameWidth, frameHeight) ;
            this.ovalRect = computeOval(this,(PointPair) points.get(1), scaleX, scaleY, frameWidth, frameHeight) ;
        }
    }

    public final boolean startFaceFit(RectF targetOval, FaceHint hint, Animator.AnimatorListener onEnd) {
        // Refuses while another animation runs or before initOvals has set innerOval.
        if (this.animating || this.innerOval == null) {
            return false;
        }

        this.lockOval();
        RectF startOval = null;
        if (hint == FaceHint.eFL_Message_FitFaceIntoOval) {
            Point size = new Point();
            // targetOval is read only for the fit hint and may be null otherwise. Its half size
            // and centre are mapped to view pixels in the same way as computeOval.
            size.x = (int) targetOval.width() / 2;
            size.y = (int) targetOval.height() / 2;
            Point position = new Point();
            position.x = (int) targetOval.centerX();
            position.y = (int) targetOval.centerY();
            float
                w = this.scaleX,
                h = this.scaleY,
                fW = this.frameWidth,
                fH = this.frameHeight,
                fL = (getWidth() - fW)/2f,
                fT = (getHeight() - fH)/2f;
            float left = (position.x - size.x)*w + fL,
                    top  = (position.y - size.y)*h + fT,
                    right = (position.x + size.x)*w + fL,
                    bottom = (position.y + size.y)*h + fT;
            startOval = new RectF(left, top, right, bottom);
            // Mirrors horizontally across the view width; for example, with width 1080, left 100
            // and right 300 become 780 and 980.
            startOval.left = this.getWidth() - startOval.right;
            startOval.right = this.getWidth() - left;
        }
        float startScale;
        RectF oval = startOval;
        // The spinner's size and centre come from innerOval; cx and cy use integer halves of the
        // truncated width and height.
        int w = (int) (this.innerOval.right - this.innerOval.left);
        int h = (int) (this.innerOval.bottom - this.innerOval.top);
        int cx =(int) (this.innerOval.left + w / 2);
        int cy = (int) (this.innerOval.top + h / 2);
        // MoveAway starts the spinner large (1.6x) and shrinks it; every other hint that is not a
        // fit starts at half size and grows.
        if (hint == FaceHint.eFL_Message_MoveAway) {
            startScale = 1.6F;
        } else {
            startScale = 0.5F;
        }

        this.spinnerView.setVisibility(View.VISIBLE);
        // Runs for 1000 ms with values 1..60 feeding applyFaceStep; oval, w, h, startScale, cx and
        // cy are captured as they are now.
        ValueAnimator animator = ValueAnimator.ofInt(1, 60);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animInterface -> {
            applyFaceStep(hint, oval, w, h, startScale, cx, cy, animInterface);
        });
        animator.addListener(new FitAnimatorListener(this, onEnd));
        animator.start();
        return true;
    }

    public final void hideFace() {
        SpinnerView spinner = this.spinnerView;
        // Stops the drawable and clears its bounds before hiding it, then releases the animating
        // lock so a new fit or result can start.
        spinner.setRunning(false, null);
        spinner.setVisibility(View.GONE);
        this.stopAnimating();
    }

    public void setStage(ProcessingStage stage) {
        this.stage = stage;
        // In the Normal stage, the border is restored at ovalRect, the arcs and target are hidden
        // and cleared, and the overlay and border grow into place.
        if (stage == ProcessingStage.eFL_ProcessingStage_Normal) {
            this.border.setOvalRectF(ovalRect);
            this.border.setVisibility(View.VISIBLE);
            Iterator iterator = sectorViews.iterator();

            while (iterator.hasNext()) {
                SectorArcView sectorView = (SectorArcView) iterator.next();
                sectorView.setVisibility(View.INVISIBLE);
                // Clearing the rectangle also resets each arc's sector number to -1.
                sectorView.setOvalRectF(null);
            }

            this.targetView.setOvalRectF(null);
            this.targetView.setVisibility(View.INVISIBLE);
            this.animateToOval(ovalRect);
            this.invalidate();
        } else {
            // Other stages first drop hold-still, which leaves colors unchanged in Near because
            // stage is already set, then shrink from ovalRect to innerOval with the target view
            // shown.
            this.releaseHoldStill();
            this.border.setOvalRectF(null);
            this.border.setVisibility(View.INVISIBLE);
            this.targetView.setVisibility(View.VISIBLE);

            this.animateBetween(ovalRect, innerOval, true, new StageAnimatorListener(this));
        }
    }

    public final void reset() {
        // Returns to the Normal stage without animating; the spinner and the animating flag are
        // left as they are.
        this.overlay.setOvalRect(null);
        this.border.setOvalRectF(null);
        this.border.setVisibility(View.VISIBLE);
        Iterator iterator = sectorViews.iterator();

        while (iterator.hasNext()) {
            SectorArcView sectorView = (SectorArcView) iterator.next();
            sectorView.setVisibility(View.INVISIBLE);
            sectorView.setOvalRectF(null);
        }

        this.targetView.setOvalRectF(null);
        this.targetView.setVisibility(View.INVISIBLE);
        this.stage = ProcessingStage.eFL_ProcessingStage_Normal;
        this.invalidate();
    }

    public final void showResult() {
        // Refuses while animating; ovalRect must already have been set by initOvals.
        if (this.animating) {
            return;
        }

        this.lockOval();
        // The spinner square's half-side is one third of the oval height; for example, height 600
        // gives a 400 by 400 square centred on the oval.
        float size = this.ovalRect.height() / 3f;
        RectF back = new RectF(
                this.ovalRect.centerX() - size, this.ovalRect.centerY() - size,
                this.ovalRect.centerX() + size, this.ovalRect.centerY() + size);

        spinnerView.setRunning(true, back);
        spinnerView.setVisibility(View.VISIBLE);
        spinnerView.invalidate();
    }

    public final void startHoldStill() {
        this.setFaceHoldStill(true);
        this.border.startHoldStill();
    }

    public final void lockOval() {
        // A second call while locked does not lock the overlay to a newer oval.
        if(this.animating)
            return;
        this.animating = true;
        this.overlay.lockOval(this.getOvalRectF());
    }

    public int getOverlayColor() {
        return this.overlay.getColor();
    }

    @Override
    public final void invalidate() {
        // Redraws propagate to every child overlay and arc, so callers only need to invalidate
        // this view.
        super.invalidate();
        this.overlay.invalidate();
        this.border.invalidate();
        this.targetView.invalidate();
        Iterator iterator = sectorViews.iterator();

        while (iterator.hasNext()) {
            SectorArcView sectorView = (SectorArcView) iterator.next();
            sectorView.invalidate();
        }

    }

    public void setBackgroundOverlayTransparent(boolean backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;
    }

    public void setCurrSector(int sectorNumber) {
        // Accepts indexes 0..7 only and ignores repeats. The arc whose number matches is shown
        // (state 0), and every other arc is hidden (state 1).
        if (sectorNumber >= 0 && sectorNumber <= 7 && this.currentSector != sectorNumber) {
            this.currentSector = sectorNumber;
            Iterator iterator = sectorViews.iterator();

            while (iterator.hasNext()) {
                SectorArcView sectorView = (SectorArcView) iterator.next();
                int id = this.sectorNumbers[this.currentSector];
                // isTarget describes the current sector, so every arc receives the same flag; for
                // example, index 2 maps to number 3, which is the target when targetView also
                // holds 3.
                boolean isTarget = id == this.targetView.getSectorNumber();
                if (sectorView.getSectorNumber() == id) {
                    sectorView.setState(0, isTarget);
                } else {
                    sectorView.setState(1, isTarget);
                }

                sectorView.invalidate();
            }

        }
    }

    public void setFaceHoldStill(boolean flag) {
        // Ignored in the Near stage; otherwise the border's color and width switch between active
        // and normal.
        if (this.stage == ProcessingStage.eFL_ProcessingStage_Near) {
            return;
        }

        this.holdStill = flag;
        this.border.setBorderColor(this.holdStill ? this.strokeActiveColor : this.strokeNormalColor);
        this.border.setBorder(this.ovalRect, flag ? this.getResources().getDimension(DimenIds.BORDER_WIDTH_ACTIVE) : this.getResources().getDimension(DimenIds.BORDER_WIDTH_NORMAL));
        this.border.invalidate();
    }

    public void setLightState(boolean isLight) {
        int color;
        if (this.customColorsSet) {
            // Custom colors bypass the themed values and use the same literals that readStyle
            // falls back to.
            color = Color.parseColor(isLight ? "#F0FFFFFF" : "#A6000000");
        } else {
            color = isLight ? this.lightOverlayColor : this.darkOverlayColor;
        }

        this.overlay.setOverlayColor(color, this.backgroundTransparent);
    }

    public void setNumSectors(int numSectors) {
        // Replaces the previous tagged sector layout; more than eight sectors would index past
        // sectorNumbers and throw.
        View sectorsLayout = this.findViewWithTag("SectorsConstraintLayout");
        this.removeView(sectorsLayout);
        this.sectorViews.clear();
        ConstraintLayout newSectorsLayout = new ConstraintLayout(this.getContext());
        newSectorsLayout.setTag("SectorsConstraintLayout");
        newSectorsLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        for (int i = 0; i < numSectors; ++i) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            SectorArcView view = new SectorArcView(this.getContext());
            view.setNumSectors(numSectors);
            view.setSectorNumber(this.sectorNumbers[i]);
            view.setLayoutParams(layoutParams);
            view.setColor(this.sectorColor);
            newSectorsLayout.addView(view);
            // Arcs start transparent, and setState(0) later fades them in.
            view.setAlpha(0.0F);
            this.sectorViews.add(view);
        }

        this.addView(newSectorsLayout);
        this.invalidate();
    }

    public void setProgress(float progress) {
        this.border.setProgress(progress);
        Iterator iterator = sectorViews.iterator();

        while (iterator.hasNext()) {
            SectorArcView view = (SectorArcView) iterator.next();
            // Each arc starts its own short animation from its previous progress.
            view.setProgress(progress);
        }

    }

    /**
     * Takes an int, so it overloads View.setRotation(float) rather than overriding it, and it does
     * nothing.
     */
    public void setRotation(int rotation) {
    }

    public void setTargetSector(int sectorNumber) {
        // Index 0..7 selects the number, and any index outside that range makes the array lookup
        // throw. Every arc is then reset to hidden with zero progress.
        int sector = this.sectorNumbers[sectorNumber];
        this.targetView.setSectorNumber(sector);
        this.targetView.invalidate();
        Iterator iterator = sectorViews.iterator();

        while (iterator.hasNext()) {
            SectorArcView view = (SectorArcView) iterator.next();
            view.resetSector();
            view.invalidate();
        }

    }

    public RectF getOvalRectF() {
        // Returns the live field, so changes the caller makes affect later animations.
        return this.ovalRect;
    }
}
