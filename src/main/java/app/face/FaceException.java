/*
 * Checked exception carrying an integer code, 3 from the no-argument constructor, and an optional
 * wrapped exception set after construction; MatchResponseParser reads the code and, for code 2,
 * the wrapped error.
 */
package app.face;

/**
 * Codes are 1-based: MatchResponseParser shifts them with IndexUtils.toZeroBased, which throws on 0.
 */
final class FaceException extends Exception {

    private Exception underlyingError;

    public FaceException() {
        this.code = 3; // -> API_CALL_FAILED
    }

    public final int getCode() {
        return code;
    }

    private int code;

    public final void setUnderlyingError(Exception e) {
        underlyingError = e;
    }

    public final Exception getUnderlyingError() {
        return underlyingError;
    }

    public FaceException(int code, String message) {
        super(message);

        this.code = code;
    }
}
