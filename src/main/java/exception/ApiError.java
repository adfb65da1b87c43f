/*
 * An API failure tagged with an ApiErrorCode that can wrap the liveness QualityError behind it.
 */
package exception;

import enums.ApiErrorCode;
import errors.QualityError;

public class ApiError extends Exception {

    private final ApiErrorCode errorCode;
    private final QualityError qualityError;

    public ApiError(ApiErrorCode errorCode) {
        // The code's constant name becomes the message.
        this(errorCode, errorCode.name());
    }

    public ApiError(ApiErrorCode errorCode, String message) {
        this(errorCode, message, null);
    }

    public ApiError(ApiErrorCode errorCode, String message, QualityError qualityError) {
        // The quality error is also passed as the cause, so getCause and getQualityError return
        // the same object; null means no cause.
        super(message, qualityError);
        this.errorCode = errorCode;
        this.qualityError = qualityError;
    }

    public ApiErrorCode getErrorCode() {
        return errorCode;
    }

    public QualityError getQualityError() {
        return qualityError;
    }
}
