package app.resources;

import app.res.R;

/**
 * Hints shown for a failed liveness quality check.
 */
public final class HintTexts {
    public static final int imageQuality = R.string.hint_image_quality;
    public static final int faceAppearance = R.string.hint_face_appearance;
}
