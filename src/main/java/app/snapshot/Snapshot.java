/*
 * Holds a frame bitmap in final fields together with its CaptureMode origin and an optional key,
 * which is null when the two-argument constructor is used.
 */
package app.snapshot;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import types.CaptureMode;

/**
 * Describes a captured frame along with its origin and optional key.
 */
public final class Snapshot {

    private final CaptureMode origin;
    private final Bitmap bitmap;
    private final String key;

    public Snapshot(CaptureMode origin, Bitmap bitmap) {
        this(origin, null, bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Compresses anew on every call at JPEG quality 100 and returns a fresh array, so callers may
     * keep or change it.
     */
    public byte[] toJpegBytes() {
        Bitmap bmp = this.bitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

    public CaptureMode getOrigin() {
        return origin;
    }

    public String getKey() {
        return key;
    }

    public Snapshot(CaptureMode origin, String key, Bitmap bitmap) {
        this.origin = origin;
        this.key = key;
        this.bitmap = bitmap; }
}
