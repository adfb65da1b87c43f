package app.face;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * Delegates every engine call to SessionCore and only keeps the initialized flag itself.
 */
public final class FaceEngineWrapper implements FaceEngine {

    private boolean _initialized;

    /**
     * Starting the session does not set the flag; markInitialized must be called separately.
     */
    public FaceEngineWrapper(Context context) {

        SessionCore.initSession(CoreLoader.load(context));
    }

    @Override
    public final CoreResponse getEngine() {

        return SessionCore.abortSession();
    }

    public final CoreResponse detect(DetectResponse data,
                                   int width, int height, int precision, int step, int error,
                                   float surface, float neighbours, Integer rotation) {

        return SessionCore.startSession(data,
                width, height, precision, step, error, surface, neighbours, rotation);
    }

    @Override
    public final CoreResponse detectFromBuffer(ByteBuffer buffer, String data) {

        // Needs a heap buffer with an accessible array, and sends the whole backing array
        // regardless of position and limit.
        return SessionCore.processFrame(buffer.array(), data);
    }

    @Override
    public final boolean isInitialized() {

        return this._initialized;
    }

    @Override
    public final void markInitialized() {

        this._initialized = true;
    }
}
