/*
 * Holds a captured bitmap with its CaptureMode and enabled flag, plus a random UUID token made at
 * construction. Each instance gets its own token, even for the same bitmap. toBase64Jpeg
 * re-encodes the bitmap on every call.
 */
package app.snapshot;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import types.CaptureMode;

public final class Capture {

    private final Bitmap bitmap;
    private final String token;
    private final CaptureMode source;
    private final boolean enabled;

    public Capture(Bitmap bitmap, CaptureMode source, boolean enabled) {
        this.bitmap = bitmap;
        this.source = source;
        this.enabled = enabled;
        this.token = UUID.randomUUID().toString();
    }

    /**
     * Encodes at JPEG quality 100, and NO_WRAP keeps the Base64 text on one line without line
     * breaks.
     */
    public String toBase64Jpeg() {

        Bitmap bmp = this.bitmap;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();

        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getToken() {
        return token;
    }

    public CaptureMode getSource() {
        return source;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
