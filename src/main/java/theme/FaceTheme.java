package theme;

import android.content.res.Resources;

import jl.ThemeColorKey;

/**
 * Colours of the capture screen; the host posts one through FaceSdk.getOverlay().getThemeData().
 */
public interface FaceTheme {
    int getColor(ThemeColorKey key, Resources resources);
}
