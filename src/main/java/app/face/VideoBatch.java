/*
 * Mutable holder for an ImageWrapper array, null until assigned.
 */
package app.face;

public final class VideoBatch {
	public ImageWrapper[] videos;
}
