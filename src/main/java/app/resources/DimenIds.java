/*
 * Gives callers dimension resource ids: two fixed literals, and six aliases of app.res.R.dimen
 * fields for the face_* oval offset, border widths, padding and stroke.
 */
package app.resources;

/**
 * Identifiers for resource-related constants.
 */
public abstract class DimenIds {
    public static final int dimenFirst = 2131165746;
    public static final int dimenSecond = 2131165747;
    public static final int ovalVerticalOffset = app.res.R.dimen.face_oval_vertical_offset;
    public static final int BORDER_WIDTH_ACTIVE = app.res.R.dimen.face_border_width_active;
    public static final int BORDER_WIDTH_NORMAL = app.res.R.dimen.face_border_width_normal;
    public static final int BORDER_WIDTH = app.res.R.dimen.face_sector_border_width;
    public static final int PADDING = app.res.R.dimen.face_sector_padding;
    public static final int STROKE_WIDTH = app.res.R.dimen.face_sector_stroke_width;
}
