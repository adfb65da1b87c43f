/*
 * Steps and hints a capture session can report, from NEW_SESSION to PROGRESS.
 */
package state;

public enum SessionState {
    NEW_SESSION,
    FIT_FACE,
    MOVE_CLOSER,
    MOVE_AWAY,
    TURN_HEAD,
    LOW_BRIGHTNESS,
    SECTOR_CHANGED,
    PROGRESS
}
