package request;

/**
 * An image to store for a person, as base64 text.
 */
public class ImageUpload {
    private final String image;

    public ImageUpload(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
