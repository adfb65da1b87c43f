package app.face;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * Delegates every engine call to SessionCore and only keeps the stopped flag itself.
 */
public final class FaceEngineWrapper implements FaceEngine {

    private boolean stopped;

    /**
     * Starting the session does not set the flag; markStopped must be called separately.
     */
    public FaceEngineWrapper(Context context) {

        SessionCore.initSession(CoreLoader.load(context));
    }

    @Override
    public final CoreResponse abortSession() {

        return SessionCore.abortSession();
    }

    public final CoreResponse detect(DetectResponse prevResponse,
                                   int frameWidth, int frameHeight, int angle, int displayBrightness, int batteryLevel,
                                   float fov, float focalLength, Integer minBrightness) {

        return SessionCore.startSession(prevResponse,
                frameWidth, frameHeight, angle, displayBrightness, batteryLevel, fov, focalLength, minBrightness);
    }

    @Override
    public final CoreResponse detectFromBuffer(ByteBuffer buffer, String data) {

        // Needs a heap buffer with an accessible array, and sends the whole backing array
        // regardless of position and limit.
        return SessionCore.processFrame(buffer.array(), data);
    }

    @Override
    public final boolean isStopped() {

        return this.stopped;
    }

    @Override
    public final void markStopped() {

        this.stopped = true;
    }
}
