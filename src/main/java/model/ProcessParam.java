/*
 * Groups the optional settings of a detect request: whether only the central face is processed,
 * which attributes to report, which quality checks to run and how to shape the output image. Every
 * field is nullable and set once.
 */
package model;

import hl.OutputParams;

import java.util.List;

import types.AttributeType;

/**
 * Detect processing parameters; unset (null) values are left out of the request.
 */
public class ProcessParam {
    private final Boolean onlyCentralFace;
    private final List<AttributeType> attributes;
    /**
     * Entries may be ColorAttributeConfig, since it extends AttributeConfig.
     */
    private final List<AttributeConfig> qualities;
    private final OutputParams outputParams;

    public ProcessParam(Boolean onlyCentralFace, List<AttributeType> attributes, List<AttributeConfig> qualities, OutputParams outputParams) {
        this.onlyCentralFace = onlyCentralFace;
        this.attributes = attributes;
        this.qualities = qualities;
        this.outputParams = outputParams;
    }

    public Boolean getOnlyCentralFace() {
        return onlyCentralFace;
    }

    public List<AttributeType> getAttributes() {
        return attributes;
    }

    public List<AttributeConfig> getQualities() {
        return qualities;
    }

    public OutputParams getOutputParams() {
        return outputParams;
    }
}
