/*
 * Exposes string resource ids: four fixed literals, then aliases of app.res.R.string fields for
 * instruction text, capture hints and the camera error.
 */
package app.resources;

public abstract class StringIds {

    /**
     * These literals are compile-time constants inlined into callers, so changing one means
     * recompiling callers. Unlike the aliases below, they don't follow the R class.
     */
    public static final int stringFirst = 2131690284;
    public static final int stringSecond = 2131690285;
    public static final int stringThird = 2131690286;
    public static final int stringFourth = 2131690288;

    /**
     * Instruction texts, from the title through four numbered steps to the action label.
     */
    public static final int instructionsTitle = app.res.R.string.face_instructions_title;
    public static final int instructionsFirstStep = app.res.R.string.face_instructions_step1;
    public static final int instructionsSecondStep = app.res.R.string.face_instructions_step2;
    public static final int instructionsThirdStep = app.res.R.string.face_instructions_step3;
    public static final int instructionsFourthStep = app.res.R.string.face_instructions_step4;
    public static final int instructionsAction = app.res.R.string.face_instructions_action;
    // Hints in the order of the FaceHint constants that handleMessage switches on.
    public static final int hintFitFace = app.res.R.string.face_hint_fit_face;
    /**
     * Each hint constant is bound to the resource named on its line, whatever its own name says;
     * hintAdjustFace, for one, holds face_hint_hold_still.
     */
    public static final int hintCurrentSector = app.res.R.string.face_hint_look_straight;
    public static final int hintMoveCloser = app.res.R.string.face_hint_move_closer;
    public static final int hintMoveAway = app.res.R.string.face_hint_move_away;
    public static final int hintAdjustFace = app.res.R.string.face_hint_hold_still;
    public static final int hintDefault = app.res.R.string.face_hint_one_face;
    public static final int hintFollowArrow = app.res.R.string.face_hint_follow_arrow;
    public static final int hintLowBrightness = app.res.R.string.face_hint_low_brightness;
    public static final int cameraErrorTitle = app.res.R.string.face_camera_error_title;
    public static final int cameraErrorMessage = app.res.R.string.face_camera_error_message;

}
