/*
 * Enumerates hint messages, from an empty one to positioning, stillness, single-face and
 * brightness prompts.
 */
package app.face;

public enum FaceHint {
    eFL_Message_Empty,
    eFL_Message_FitFaceIntoOval,
    eFL_Message_LookStraight,
    eFL_Message_MoveCloser,
    eFL_Message_MoveAway,
    eFL_Message_HoldStill,
    eFL_Message_ShowOnlyOneFace,
    eFL_Message_FollowTheArrow,
    eFL_Message_lowBrightness,
};
