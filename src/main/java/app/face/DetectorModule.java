package app.face;

import logging.Logger2;

/**
 * Base class of a pausable face detection module
 */
abstract class DetectorModule {
    /**
     * The face engine that this module drives.
     */
    FaceEngine core;

    private boolean paused;

    /**
     * Timestamp of the last pause or resume
     */
    private long lastTimestamp;

    /**
     * Constructor for DetectorModule class.
     *
     * @param core The face engine.
     */
    protected DetectorModule(FaceEngine core) {
        this.paused = false;
        // The timestamp starts at construction, so the first pause measures time since creation.
        this.lastTimestamp = System.currentTimeMillis();
        this.core = core;
    }

    /**
     * Gets a pause state.
     *
     * @return {@code true} if a pause state is enabled. Otherwise, {@code false}.
     */
    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Pauses the detector module.
     */
    public void pause() {
        Logger2.debug("Pause face detection module");
        // Neither call checks the current state, so two pauses in a row measure from the earlier
        // pause, not from a resume.
        Logger2.debug(String.format("Core sleep time %s ms", System.currentTimeMillis() - this.lastTimestamp));
        this.lastTimestamp = System.currentTimeMillis();
        this.paused = true;
    }

    /**
     * Resumes the detector module.
     */
    public void resume() {
        Logger2.debug("Public resume face detector module");
        Logger2.debug(String.format("Performance: Full process time %s ms", System.currentTimeMillis() - this.lastTimestamp));
        this.lastTimestamp = System.currentTimeMillis();
        this.paused = false;
    }
}
