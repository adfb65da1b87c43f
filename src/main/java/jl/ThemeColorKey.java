package jl;

/**
 * Parts of the capture screen a FaceTheme colours.
 */
public enum ThemeColorKey {
    CAMERA_SCREEN_SECTOR_TARGET,
    CAMERA_SCREEN_STROKE_NORMAL,
    CAMERA_SCREEN_STROKE_ACTIVE,
    CAMERA_SCREEN_SECTOR_ACTIVE
}
