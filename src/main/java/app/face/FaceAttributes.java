package app.face;

/**
 * Marks a face found in the core's debug output; it carries no values.
 */
public final class FaceAttributes {
}
