/*
 * Holds detection settings as public mutable fields; it has no behaviour, so callers assign fields
 * directly.
 */
package app.face;

import android.graphics.RectF;

public final class DetectConfig {
    public String[] tags;
    public ProcessingStage mode;
    public VideoBatch options;

    public FaceHint message;
    public int minFaceCount, width, height;
    public RectF region;

    public float threshold;
    public String name;
}
