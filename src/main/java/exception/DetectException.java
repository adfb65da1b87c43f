/*
 * A detection failure carrying an ErrorCode and a separate free-form message that is not derived
 * from the code.
 */
package exception;

import enums.ErrorCode;

public class DetectException extends Exception {

    private final ErrorCode errorCode;

    public DetectException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
