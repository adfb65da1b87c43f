package app.face;

import android.content.Context;

import fl.CoreCheckCallback;
import enums.InitErrorCode;
import exception.InitException;

/**
 * Contains methods to check the integrity of the SDK core
 */
public abstract class CoreChecker {
    /**
     * Returns the current state of core checking
     *
     * @return {@code true} if SDK performs the check
     */
    public static boolean checking = false;

    /**
     * Checks if the core is properly initialized
     *
     * @param context  context
     * @param callback interface containing the method for returning the result of checking
     * @see CoreCheckCallback
     */
    public static void checkCore(Context context, CoreCheckCallback callback) {
        // The flag is true only while the core call runs. The callback is invoked synchronously on
        // the calling thread.
        CoreChecker.checking = true;
        byte[] data = CoreLoader.load(context);
        CoreResponse response = SessionCore.initSession(data);
        CoreChecker.checking = false;
        // No response means the core could not be loaded, which is reported as MISSING_CORE.
        if (response == null) {
            callback.onResult(false, new InitException(InitErrorCode.MISSING_CORE));
            return;
        }
        int coreStatus = StatusMapper.fromCode(response.status);
        // Only mapped status 1 counts as initialised. Every other status reports
        // INTERNAL_CORE_ERROR.
        boolean initialized = coreStatus == 1;
        callback.onResult(initialized, !initialized ? new InitException(InitErrorCode.INTERNAL_CORE_ERROR) : null);
    }

    /**
     * Checks whether the core reports an OK state.
     *
     * @return {@code true} if the core is available
     */
    public static boolean isCoreAvailable() {
        CoreChecker.checking = true;
        // Availability depends on the status of the deinit response. A null response gives false.
        CoreResponse response = SessionCore.deinitSession();
        CoreChecker.checking = false;
        if (response == null) {
            return false;
        }
        int coreStatus = StatusMapper.fromCode(response.status);
        return coreStatus == 1;
    }

}
