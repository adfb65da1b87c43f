package model;

import types.AttributeType;

/**
 * A quality check that also names the background colour to match.
 */
public class ColorAttributeConfig extends AttributeConfig {
    private final Integer backgroundMatchColor;

    public ColorAttributeConfig(AttributeType attribute, RangeConfig rangeConfig, RangeConfig defaultRangeConfig, Integer backgroundMatchColor) {
        super(attribute, rangeConfig, defaultRangeConfig);
        this.backgroundMatchColor = backgroundMatchColor;
    }

    public Integer getBackgroundMatchColor() {
        return backgroundMatchColor;
    }
}
