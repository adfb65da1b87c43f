package app.face;

import android.content.Context;

public abstract class DetectorFactory {
    /**
     * Returns a new FaceEngineWrapper on every call; nothing is cached.
     */
    public static FaceEngine create(Context context) {
        return new FaceEngineWrapper(context);
    }
}
