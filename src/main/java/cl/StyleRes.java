package cl;

/**
 * Style resource ids of the face area.
 */
public abstract class StyleRes {
    public static final int FACE_AREA = app.res.R.style.FaceAreaView;
}
