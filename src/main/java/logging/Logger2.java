/*
 * Static logging helpers that write every message under one fixed tag; the private constructor
 * stops instances being made.
 */
package logging;

import android.util.Log;

/**
 * The SDK's one logger, writing to android.util.Log under one tag.
 */
public final class Logger2 {

    private static final String TAG = "FaceSdk";

    private Logger2() {
    }

    public static void debug(String message) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
