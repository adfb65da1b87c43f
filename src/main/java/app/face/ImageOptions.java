/*
 * Mutable holder of a path, a name, a count and optional minimum width and height.
 */
package app.face;

public final class ImageOptions {

    public String path;

    public String name;

    public int count;
    public Integer minWidth = null;
    public Integer minHeight = null;
}
