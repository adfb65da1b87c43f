package app.face;

/**
 * Plain holder for one FaceAttributes; the public field is unchecked.
 */
public final class ImageWrapper {

    public FaceAttributes image;

}
