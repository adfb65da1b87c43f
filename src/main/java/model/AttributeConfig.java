package model;

import types.AttributeType;

/**
 * A quality check: the attribute and its accepted range (the default range when none is given).
 */
public class AttributeConfig {
    private final AttributeType attribute;
    private final RangeConfig rangeConfig;
    private final RangeConfig defaultRangeConfig;

    public AttributeConfig(AttributeType attribute, RangeConfig rangeConfig, RangeConfig defaultRangeConfig) {
        this.attribute = attribute;
        this.rangeConfig = rangeConfig;
        this.defaultRangeConfig = defaultRangeConfig;
    }

    public AttributeType getAttribute() {
        return attribute;
    }

    public RangeConfig getRangeConfig() {
        return rangeConfig;
    }

    public RangeConfig getDefaultRangeConfig() {
        return defaultRangeConfig;
    }
}
