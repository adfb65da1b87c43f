package exception;

import enums.ErrorType;

/**
 * Why a face capture ended without a face.
 */
public class ContentInfo extends Exception {

    private final ErrorType errorType;

    public ContentInfo(ErrorType errorType) {
        super(errorType.name());
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
