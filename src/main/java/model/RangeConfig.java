/*
 * An accepted range whose min and max are boxed Floats, each null when not given.
 */
package model;

public class RangeConfig {
    private final Float min;
    private final Float max;

    public RangeConfig(Float min, Float max) {
        this.min = min;
        this.max = max;
    }

    public Float getMin() {
        return min;
    }

    public Float getMax() {
        return max;
    }
}
