package com.ralnevio.facesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ralnevio.facesdk.api.SectorOverlayView;

/**
 * Marks the sector the user should turn to, around the oval outline; shown in the Near stage.
 */
final class TargetView extends SectorOverlayView {
    // Created in setup(), which the super constructor runs before field initializers would.
    private Paint sectorPaint;
    private Paint ovalPaint;

    TargetView(Context context) {
        super(context);
    }

    @Override
    protected void setup() {
        sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sectorPaint.setStyle(Paint.Style.FILL);
        ovalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalPaint.setStyle(Paint.Style.STROKE);
        ovalPaint.setStrokeWidth(strokeWidth);
    }

    void setTargetSectorColor(int color) {
        sectorPaint.setColor(color);
    }

    void setOvalColor(int color) {
        ovalPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ovalRect == null) {
            return;
        }
        canvas.drawOval(ovalRect, ovalPaint);
        if (getSectorNumber() > 0) {
            // Same band geometry as SectorArcView.
            float start = -getSectorNumber() * sectorAngle + startAngle;
            arcPath.reset();
            arcPath.arcTo(ovalRect, start, sectorAngle);
            arcPath.arcTo(innerRect, start + sectorAngle, -sectorAngle);
            canvas.drawPath(arcPath, sectorPaint);
        }
    }
}
