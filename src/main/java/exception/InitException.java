/*
 * An initialisation failure whose message is the InitErrorCode constant name, e.g. MISSING_CORE.
 */
package exception;

import enums.InitErrorCode;

public class InitException extends Exception {

    private final InitErrorCode errorCode;

    public InitException(InitErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public InitErrorCode getErrorCode() {
        return errorCode;
    }
}
