package app.face;

/**
 * A service error with its 1-based native status code.
 */
final class NativeError extends Exception {
    private final int code;

    NativeError(int code, String message) {
        super(message);
        this.code = code;
    }

    int getCode() {
        return code;
    }
}
