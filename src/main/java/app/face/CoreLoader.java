/*
 * Reads the asset engine/core.dat fully into memory. An IOException is logged and gives null, so
 * callers must handle null.
 */
package app.face;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import logging.Logger2;

/**
 * Reads the core's resource from the assets; null when it can't be read.
 */
public abstract class CoreLoader {
    static final String ASSET = "engine/core.dat";

    public static byte[] load(Context context) {
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Only the n bytes that each read filled are copied; -1 marks the end of the asset.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger2.error(e);
            return null;
        }
    }
}
