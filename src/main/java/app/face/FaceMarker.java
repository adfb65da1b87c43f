/*
 * Declares an empty package-private interface; it has no methods to implement.
 */
package app.face;

interface FaceMarker {
}
