package app.resources;

public abstract class StringIds {

    /**
     * Literal values, so any change in the resource set must be copied here by hand.
     */
    public static final int stringFirst = 2131690284;
    public static final int stringSecond = 2131690285;
    public static final int stringThird = 2131690286;
    public static final int stringFourth = 2131690288;

}
