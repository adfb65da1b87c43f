/*
 * Four fixed int view identifiers; they are compile-time constants that callers inline, so
 * changing one requires recompiling them.
 */
package app.resources;

/**
 * Identifiers for views.
 */
public abstract class ViewIds {

    public static final int viewFirst = 2131430831;
    public static final int viewSecond = 2131430832;
    public static final int viewThird = 2131430833;
    public static final int viewFourth = 2131430837;

}
