/*
 * Holds layout and view identifiers as int constants. There is one fixed literal for a layout, and
 * each view id is an alias of the matching app.res.R.id field, so callers use these names instead
 * of R directly.
 */
package app.resources;

/**
 * Identifiers for layout resources.
 */
public abstract class LayoutIds {
    /**
     * Unlike the aliases below, this value doesn't follow the R class. As a compile-time constant
     * it is inlined into callers, so they need recompiling when it changes.
     */
    public static final int layoutMain = 2131492865;

    // View ids of the capture screen's layouts.
    public static final int cameraFragmentContainer = app.res.R.id.cameraFragmentContainer;
    public static final int uiFragmentContainer = app.res.R.id.uiFragmentContainer;
    public static final int fragmentContainer = app.res.R.id.fragmentContainer;
    public static final int photo = app.res.R.id.photo;
    public static final int photoLabel = app.res.R.id.photoLabel;
    public static final int thumbnail = app.res.R.id.thumbnail;
    public static final int thumbnailLabel = app.res.R.id.thumbnailLabel;
    public static final int resultVGuideline = app.res.R.id.resultVGuideline;
    public static final int closeButton = app.res.R.id.closeButton;
    public static final int resultStatusRow = app.res.R.id.resultStatusRow;
    public static final int titleText = app.res.R.id.titleText;
    public static final int subtitleText = app.res.R.id.subtitleText;
    public static final int statusIcon = app.res.R.id.statusIcon;
    public static final int statusText = app.res.R.id.statusText;
    public static final int resultTopRow = app.res.R.id.resultTopRow;
    public static final int resultActionsRow = app.res.R.id.resultActionsRow;
    public static final int actionButton = app.res.R.id.actionButton;
    public static final int resultHGuideline = app.res.R.id.resultHGuideline;
    public static final int resultThumbnailContainer = app.res.R.id.resultThumbnailContainer;
    public static final int backButton = app.res.R.id.backButton;
}
