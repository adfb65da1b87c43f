/*
 * Empty marker type; RequestParams stores its request options under it.
 */
package app.face;

public interface Marker {
}
