package app.cloudlog;

import logging.Logger2;

/**
 * Reports cloud log failures without throwing them.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void report(Throwable e) {
        Logger2.error(e);
    }
}
