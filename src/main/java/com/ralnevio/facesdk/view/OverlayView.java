/*
 * Fills the whole view with the overlay color except an oval. setOvalRect moves the hole, but a
 * rectangle set by lockOval overrides it until stopAnimating clears the lock. Setters other than
 * stopAnimating and setOverlayColor do not redraw by themselves.
 */
package com.ralnevio.facesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Dims the camera picture everywhere but an oval hole.
 */
final class OverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private RectF ovalRect;
    // While set, the hole stays here whatever setOvalRect is given.
    private RectF lockedRect;
    private int color = Color.parseColor("#A6000000");
    private boolean transparent;

    OverlayView(Context context) {
        super(context);
    }

    /**
     * No invalidate here; the new oval shows on the next redraw.
     */
    void setOvalRect(RectF rect) {
        ovalRect = rect;
    }

    void lockOval(RectF rect) {
        lockedRect = rect;
    }

    void stopAnimating() {
        lockedRect = null;
        invalidate();
    }

    int getColor() {
        return color;
    }

    void setOverlayColor(int color, boolean transparent) {
        this.color = color;
        this.transparent = transparent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Transparent mode draws nothing, leaving the camera picture undimmed.
        if (transparent) {
            return;
        }
        RectF hole = lockedRect != null ? lockedRect : ovalRect;
        // Rebuilt on every draw so earlier ovals do not pile up in the path.
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (hole != null) {
            path.addOval(hole, Path.Direction.CW);
        }
        // Under even-odd filling the oval, enclosed twice, stays unfilled; with no hole the whole
        // view is dimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
