/*
 * Holds optional output settings for a detected image: a background colour as a boxed Integer,
 * null when unset, and a crop configuration.
 */
package hl;

import model.CropConfig;

/**
 * Output image parameters of a detect request.
 */
public class OutputParams {
    private final Integer backgroundColor;
    private final CropConfig crop;

    public OutputParams(Integer backgroundColor, CropConfig crop) {
        this.backgroundColor = backgroundColor;
        this.crop = crop;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public CropConfig getCrop() {
        return crop;
    }
}
