package errors;

import types.FailureReason;

/**
 * A liveness quality check that failed, with its reason.
 */
public class QualityError extends Exception {

    private final FailureReason reason;

    public QualityError(FailureReason reason, String message) {
        super(message);
        this.reason = reason;
    }

    public FailureReason getReason() {
        return reason;
    }
}
