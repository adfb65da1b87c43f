package cl;

/**
 * Drawable resource ids of the spinner.
 */
public abstract class DrawableRes {
    public static final int SPINNER = app.res.R.drawable.face_spinner;
    public static final int SPINNER_FALLBACK = app.res.R.drawable.face_spinner_static;
}
