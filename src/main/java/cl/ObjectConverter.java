/*
 * FaceAreaView's styleable attribute array, plus the positions of its dark and light overlay
 * colours within it.
 */
package cl;

/**
 * Styleable attribute ids read by FaceAreaView.
 */
public abstract class ObjectConverter {
    public static final int[] ATTRS = app.res.R.styleable.FaceAreaView;
    public static final int DARK_OVERLAY_COLOR = app.res.R.styleable.FaceAreaView_darkOverlayColor;
    public static final int LIGHT_OVERLAY_COLOR = app.res.R.styleable.FaceAreaView_lightOverlayColor;
}
