/*
 * Enum with two processing stages, eFL_ProcessingStage_Normal and eFL_ProcessingStage_Near.
 */
package app.face;

public enum ProcessingStage {
    eFL_ProcessingStage_Normal,
    eFL_ProcessingStage_Near,
}
