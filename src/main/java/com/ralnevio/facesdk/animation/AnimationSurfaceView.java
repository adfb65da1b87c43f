package com.ralnevio.facesdk.animation;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Shows the head mesh that turns toward the sector the user should look at.
 */
public final class AnimationSurfaceView extends GLSurfaceView {
    private final MeshRenderer renderer;
    private float sectorAngle = 45f;

    public AnimationSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        renderer = new MeshRenderer(context);
        setRenderer(renderer);
    }

    public void setNumSectors(int numSectors) {
        sectorAngle = 360f / numSectors;
    }

    /**
     * Tilts the head toward the sector; the final sector tilts it back to the front.
     */
    public void highlightSector(int sector, boolean finalSector) {
        renderer.animateToAngle(sector, sectorAngle, finalSector);
    }

    public void reset() {
        renderer.cancelAnimations();
    }

    public void stop() {
        renderer.fadeOut(null);
    }
}
