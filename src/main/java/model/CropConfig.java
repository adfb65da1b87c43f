/*
 * Describes how an output image is cropped: a crop type, an optional pad colour, a target size and
 * whether the original rectangle is also returned. Boxed fields stay null when unset.
 */
package model;

import android.util.Size;

/**
 * Crop of the output image; the type is sent as its number.
 */
public class CropConfig {
    private final Type type;
    private final Integer padColor;
    private final Size size;
    private final Boolean returnOriginalRect;

    public CropConfig(Type type, Integer padColor, Size size, Boolean returnOriginalRect) {
        this.type = type;
        this.padColor = padColor;
        this.size = size;
        this.returnOriginalRect = returnOriginalRect;
    }

    public Type getType() {
        return type;
    }

    public Integer getPadColor() {
        return padColor;
    }

    public Size getSize() {
        return size;
    }

    public Boolean getReturnOriginalRect() {
        return returnOriginalRect;
    }

    /**
     * Wraps a bare int rather than an enum, so any number can be built; getValue gives the number
     * that is sent.
     */
    public static final class Type {
        private final int value;

        public Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
