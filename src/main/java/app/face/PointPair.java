package app.face;

import android.graphics.Point;

/**
 * Pair of points.
 */
public final class PointPair {
    /**
     * Defines a start point.
     */
    public Point startPoint;
    /**
     * Defines an end point.
     */
    public Point endPoint;
}
