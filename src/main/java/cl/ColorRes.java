package cl;

/**
 * Colour resource ids of the sector views.
 */
public abstract class ColorRes {
    public static final int SECTOR_DEFAULT = app.res.R.color.face_sector_default;
}
