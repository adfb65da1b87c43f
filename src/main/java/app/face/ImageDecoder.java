/*
 * Decodes a Base64 string, read without padding or line wraps, into a Bitmap built from all of the
 * decoded bytes.
 */
package app.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public abstract class ImageDecoder {
    public static Bitmap decodeBase64Image(String base64String) {
        byte[] data = Base64.decode(base64String, Base64.NO_PADDING | Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
