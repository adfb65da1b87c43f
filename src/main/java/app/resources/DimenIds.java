package app.resources;

/**
 * Identifiers for resource-related constants.
 */
public abstract class DimenIds {
    /**
     * Literal values, so any change in the resource set must be copied here by hand.
     */
    public static final int dimenFirst = 2131165746;
    public static final int dimenSecond = 2131165747;
}
