/*
 * Base for views drawn around a face oval: it holds the shared rectangles, path, sector angles and
 * pixel dimensions that subclasses draw from. setOvalRectF derives the rectangles from a given
 * oval. The constructor reads the dimensions and then calls the subclass's setup last.
 */
package com.ralnevio.facesdk.api;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.resources.DimenIds;

public abstract class SectorOverlayView extends View {
    protected RectF ovalRect;
    protected final Path arcPath;
    protected RectF innerRect;
    protected final float borderWidth;
    protected final float padding;
    protected final float strokeWidth;
    protected RectF outerRect;
    protected int sectorNumber;
    protected float startAngle;
    protected float sectorAngle;
    abstract protected void setup();

    public int getSectorNumber() {
        return sectorNumber;
    }

    public void setNumSectors(int numSectors) {
        // Integer division: 8 sectors give 45° and 7 give 51°, while 0 throws ArithmeticException.
        sectorAngle = 360 / numSectors;
    }

    public void setOvalRectF(RectF rect) {
        if (rect == null) {
            outerRect = null;
            innerRect = null;
            ovalRect = null;
            // Clearing also resets sectorNumber to -1, so setSectorNumber must be called again
            // before anything matches on it.
            sectorNumber = -1;
            return;
        }

        // Grows the oval by padding plus half the stroke on each side; for example, padding 8 and
        // stroke 4 push each edge out by 10.
        outerRect = new RectF(rect.left - padding - strokeWidth / 2, rect.top - padding - strokeWidth / 2, rect.right + padding + strokeWidth / 2, rect.bottom + padding + strokeWidth / 2);
        // innerRect extends a further 0.9 stroke widths beyond outerRect on every side.
        innerRect = new RectF(outerRect.left - strokeWidth * 0.9F, outerRect.top - strokeWidth * 0.9F, outerRect.right + strokeWidth * 0.9F, outerRect.bottom + strokeWidth * 0.9F);
        // ovalRect shares the outerRect object until a subclass replaces it.
        ovalRect = outerRect;
    }

    public void setSectorNumber(int sectorNumber) {
        this.sectorNumber = sectorNumber;
    }

    public SectorOverlayView(Context context) {
        super(context);
        arcPath = new Path();
        sectorNumber = -1;
        startAngle = 22.5F;
        borderWidth = context.getResources().getDimension(DimenIds.BORDER_WIDTH);
        padding = context.getResources().getDimension(DimenIds.PADDING);
        strokeWidth = context.getResources().getDimension(DimenIds.STROKE_WIDTH);
        // setup runs inside this constructor, before subclass field initializers, so any field a
        // subclass sets in setup must not have an initializer.
        setup();
    }
}
