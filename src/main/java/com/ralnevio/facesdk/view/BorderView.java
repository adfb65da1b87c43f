package com.ralnevio.facesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Outlines the oval and draws the capture progress along it; holding still shows the whole
 * outline in the stroke width set last.
 */
final class BorderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF ovalRect;
    private float progress;
    private boolean holdStill;

    BorderView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    void setOvalRectF(RectF rect) {
        ovalRect = rect;
    }

    void setBorder(RectF rect, float width) {
        ovalRect = rect;
        paint.setStrokeWidth(width);
    }

    void setBorderColor(int color) {
        paint.setColor(color);
    }

    void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    void startHoldStill() {
        holdStill = true;
        invalidate();
    }

    void stopHoldStill() {
        holdStill = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ovalRect == null) {
            return;
        }
        if (holdStill || progress <= 0) {
            canvas.drawOval(ovalRect, paint);
        } else {
            // Progress runs clockwise from the top of the oval.
            canvas.drawArc(ovalRect, -90, 360 * Math.min(progress, 1f), false, paint);
        }
    }
}
