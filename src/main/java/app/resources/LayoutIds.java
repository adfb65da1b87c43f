package app.resources;

/**
 * Identifiers for layout resources.
 */
public abstract class LayoutIds {
    /**
     * Literal value, so any change in the resource set must be copied here by hand.
     */
    public static final int layoutMain = 2131492865;
}
