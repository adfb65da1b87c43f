/*
 * A face comparison failure with an ErrorCode; the one-argument constructor uses the code's
 * constant name as its message.
 */
package exception;

import enums.ErrorCode;

public class MatchFacesException extends Exception {

    private final ErrorCode errorCode;

    public MatchFacesException(ErrorCode errorCode) {
        this(errorCode, errorCode.name());
    }

    public MatchFacesException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
